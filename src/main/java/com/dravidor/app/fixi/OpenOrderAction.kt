/*
 * Callable that opens the given order through the view model.
 */
package com.dravidor.app.fixi

internal class OpenOrderAction(
    private val model: FixiViewModel,
    private val order: CustomerOrderItem,
) : () -> Unit {
    override fun invoke() {
        model.openOrder(order.id)
    }
}
