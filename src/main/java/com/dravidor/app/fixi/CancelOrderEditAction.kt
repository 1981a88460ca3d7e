/*
 * Wraps the view model's order-edit cancel as a no-argument callback.
 */
package com.dravidor.app.fixi

internal class CancelOrderEditAction(
    private val model: FixiViewModel,
) : () -> Unit {
    override fun invoke() {
        model.cancelOrderEdit()
    }
}
