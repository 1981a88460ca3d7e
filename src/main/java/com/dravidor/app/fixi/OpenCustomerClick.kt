/*
 * Click callback that asks the model to open this customer by id.
 */
package com.dravidor.app.fixi

internal class OpenCustomerClick(
    private val model: FixiViewModel,
    private val customer: Customer,
) : () -> Unit {
    override operator fun invoke() = model.openCustomer(customer.id)
}
