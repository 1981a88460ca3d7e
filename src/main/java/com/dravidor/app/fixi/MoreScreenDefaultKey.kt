/*
 * Supplies a key function that returns null for every item it receives.
 */
package com.dravidor.app.fixi

private object MoreScreenDefaultKey : (Any) -> Any?{
    override fun invoke(item: Any): Any? = null
}
