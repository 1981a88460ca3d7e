/*
 * A text-change callback that passes each edited name value to the view model.
 */
package com.dravidor.app.fixi

internal class CustomerNameChangeHandler(private val viewModel: FixiViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.onCustomerName(value)
    }
}
