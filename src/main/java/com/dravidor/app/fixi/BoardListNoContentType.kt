/*
 * Content-type function that returns null for every board column item.
 */
package com.dravidor.app.fixi

internal object BoardListNoContentType : (Any?) -> Any? {
    override fun invoke(
        item: Any?,
    ): Any? = null
}
