/*
 * Turns a per-item content-type function into an index-based one, so the list can ask by position.
 */
package com.dravidor.app.fixi

private class ItemContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
