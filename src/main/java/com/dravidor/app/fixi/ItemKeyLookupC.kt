/*
 * Index-to-key adapter; an index outside items throws before key runs.
 */
package com.dravidor.app.fixi

class ItemKeyLookupC(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
