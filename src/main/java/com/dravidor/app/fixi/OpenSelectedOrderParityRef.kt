/*
 * Adapts openSelectedOrderParity into a no-argument callback for onClick handlers.
 */
package com.dravidor.app.fixi

internal class OpenSelectedOrderParityRef(
    private val model: FixiViewModel,
) : () -> Unit {
    override fun invoke() = model.openSelectedOrderParity()
}
