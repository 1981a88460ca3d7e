/*
 * Click callbacks of the orders list: open one order, and load the next page of orders.
 */
package com.dravidor.app.fixi

internal class OrderCardClick(
    private val model: FixiViewModel,
    private val order: RepairOrder,
) : () -> Unit {
    override fun invoke() = model.openOrder(order.id)
}

internal class OrderButtonClick(
    private val model: FixiViewModel,
) : () -> Unit {
    override fun invoke() {
        model.loadMoreOrders()
    }
}
