/*
 * Wraps FixiViewModel.onCashClosingNotes as a plain String callback object.
 */
package com.dravidor.app.fixi

internal class CashClosingNotesFunction(private val viewModel: FixiViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onCashClosingNotes(value)
}
