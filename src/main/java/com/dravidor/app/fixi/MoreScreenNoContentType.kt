/*
 * Supplies a content-type function that maps every item to null, ignoring its value.
 */
package com.dravidor.app.fixi

private object MoreScreenNoContentType : (Any) -> Any?{
    override fun invoke(item: Any): Any? = null
}
