/*
 * One shared instance returns null for any metric item it is given.
 */
package com.dravidor.app.fixi

// Default content type for list items: none.
object WorkshopMetricNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
