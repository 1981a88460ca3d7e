/*
 * Maps an index to contentType(items[index]), which may be null.
 */
package com.dravidor.app.fixi

class ItemContentTypeLookupB(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
