/*
 * Turns a per-item key function into a per-index one by reading the held list.
 */
package com.dravidor.app.fixi

internal class MoreScreenKeyLookup(
    val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
