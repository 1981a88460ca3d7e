/*
 * Wraps FixiViewModel.onCashCurrency as a plain String callback object.
 */
package com.dravidor.app.fixi

internal class CashCurrencyFunction(private val viewModel: FixiViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onCashCurrency(value)
}
