/*
 * Wraps FixiViewModel.onCashNotes as a plain String callback object.
 */
package com.dravidor.app.fixi

internal class CashNotesFunction(private val viewModel: FixiViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onCashNotes(value)
}
