/*
 * Index-to-content-type adapter; an index outside items throws before contentType runs.
 */
package com.dravidor.app.fixi

class ItemContentTypeLookupC(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
