/*
 * Wraps FixiViewModel.closeCashSession as a no-argument callback object for click handlers.
 */
package com.dravidor.app.fixi

internal class CloseCashSessionFunction(private val viewModel: FixiViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.closeCashSession()
    }
}
