/*
 * A function object that accepts any value and always returns null.
 */
package com.dravidor.app.fixi

internal object CustomerDetailItemsLambda : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
