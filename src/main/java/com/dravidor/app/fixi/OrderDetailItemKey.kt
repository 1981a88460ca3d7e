/*
 * Turns a lazy-list index into the key of that item.
 */
package com.dravidor.app.fixi

private class OrderDetailItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
