/*
 * Content-type function returning null for any item, including null ones.
 */
package com.dravidor.app.fixi

object NullContentTypeC : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
