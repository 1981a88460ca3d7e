/*
 * Adapts a per-item key function to lookup by index into items; an out-of-range index throws.
 */
package com.dravidor.app.fixi

private class ItemKeyLambda2(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
