/*
 * Maps an index to the key that key computes for items[index].
 */
package com.dravidor.app.fixi

class ItemKeyLookupB(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
