/*
 * Wraps the view model's order-edit save as a no-argument callback.
 */
package com.dravidor.app.fixi

internal class SaveOrderEditAction(
    private val model: FixiViewModel,
) : () -> Unit {
    override fun invoke() {
        model.saveOrderEdit()
    }
}
