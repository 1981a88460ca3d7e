/*
 * Callback that opens a single repair order in the view model by its id.
 */
package com.dravidor.app.fixi

private class OpenOrderAction(
    private val model: FixiViewModel,
    private val order: RepairOrder
) : () -> Unit {
    override fun invoke() {
        model.openOrder(order.id)
    }
}
