/*
 * A text-change callback that passes each edited notes value to the view model.
 */
package com.dravidor.app.fixi

internal class CustomerNotesChangeHandler(private val viewModel: FixiViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.onCustomerNotes(value)
    }
}
