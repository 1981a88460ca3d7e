/*
 * Another content-type function that always returns null, whatever the item.
 */
package com.dravidor.app.fixi

object NullContentTypeB : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
