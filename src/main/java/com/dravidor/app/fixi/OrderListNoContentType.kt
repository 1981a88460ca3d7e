/*
 * Content-type function that returns null for every item, whatever its value.
 */
package com.dravidor.app.fixi

internal object OrderListNoContentType : (Any?) -> Any? {
    override fun invoke(
        item: Any?,
    ): Any? = null
}
