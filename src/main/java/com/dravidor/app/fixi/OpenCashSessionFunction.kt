/*
 * Wraps FixiViewModel.openCashSession as a no-argument callback object for click handlers.
 */
package com.dravidor.app.fixi

internal class OpenCashSessionFunction(private val viewModel: FixiViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openCashSession()
    }
}
