/*
 * A text-change callback that passes each edited email value to the view model.
 */
package com.dravidor.app.fixi

internal class CustomerEmailChangeHandler(private val viewModel: FixiViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.onCustomerEmail(value)
    }
}
