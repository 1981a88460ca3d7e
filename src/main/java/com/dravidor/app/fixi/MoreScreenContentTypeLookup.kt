/*
 * Adapts a per-item content-type function to an index by reading the held item list.
 */
package com.dravidor.app.fixi

private class MoreScreenContentTypeLookup(
    val contentType: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
