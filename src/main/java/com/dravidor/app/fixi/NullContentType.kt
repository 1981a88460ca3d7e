/*
 * Content-type function that ignores its item and always returns null.
 */
package com.dravidor.app.fixi

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
