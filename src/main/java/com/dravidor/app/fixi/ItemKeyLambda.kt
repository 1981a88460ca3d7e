/*
 * Adapts a per-item key function to index lookup; out-of-range indexes throw.
 */
package com.dravidor.app.fixi

private class ItemKeyLambda(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
