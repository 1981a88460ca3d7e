/*
 * Lazy-list content-type function that returns null for every item.
 */
package com.dravidor.app.fixi

internal object OrderDetailItemsNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
