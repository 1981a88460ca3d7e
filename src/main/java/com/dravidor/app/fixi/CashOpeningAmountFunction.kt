/*
 * Wraps FixiViewModel.onCashOpeningAmount as a plain String callback object.
 */
package com.dravidor.app.fixi

internal class CashOpeningAmountFunction(private val viewModel: FixiViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onCashOpeningAmount(value)
}
