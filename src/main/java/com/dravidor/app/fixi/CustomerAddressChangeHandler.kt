/*
 * A text-change callback that passes each edited address value to the view model.
 */
package com.dravidor.app.fixi

internal class CustomerAddressChangeHandler(private val viewModel: FixiViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.onCustomerAddress(value)
    }
}
