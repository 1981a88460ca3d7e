/*
 * No-argument callback that forwards to the view model's openCashRegister call.
 */
package com.dravidor.app.fixi

internal class OpenCashRegisterAction(
    private val model: FixiViewModel
) : () -> Unit {
    override fun invoke() {
        model.openCashRegister()
    }
}
