/*
 * One shared instance maps every item, whatever its value, to null.
 */
package com.dravidor.app.fixi

// Default content type for list items: none.
object WorkshopOverviewNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
