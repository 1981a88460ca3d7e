/*
 * A no-argument callback that asks the view model to create a customer.
 */
package com.dravidor.app.fixi

internal class CreateCustomerAction(private val viewModel: FixiViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.createCustomer()
    }
}
