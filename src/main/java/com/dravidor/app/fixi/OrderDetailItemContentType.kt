/*
 * Turns a lazy-list index into that item's content type using the given function.
 */
package com.dravidor.app.fixi

private class OrderDetailItemContentType(
    private val contentType: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
