/*
 * Callable that opens the given order through the view model, built from a customer's order item
 * or from a repair order; either way only the order's id is passed on.
 */
package com.dravidor.app.fixi

internal class OpenOrderAction(
    private val model: FixiViewModel,
    private val orderId: String,
) : () -> Unit {
    constructor(model: FixiViewModel, order: CustomerOrderItem) : this(model, order.id)
    constructor(model: FixiViewModel, order: RepairOrder) : this(model, order.id)

    override fun invoke() {
        model.openOrder(orderId)
    }
}
