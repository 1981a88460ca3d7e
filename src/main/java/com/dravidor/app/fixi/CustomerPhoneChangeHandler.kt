/*
 * A text-change callback that passes each edited phone value to the view model.
 */
package com.dravidor.app.fixi

internal class CustomerPhoneChangeHandler(private val viewModel: FixiViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.onCustomerPhone(value)
    }
}
