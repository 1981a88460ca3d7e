/*
 * Forwards each customer name edit to the view model's onCustomerName.
 */
package com.dravidor.app.fixi

internal class ReceptionCustomerNameFunction(private val model: FixiViewModel) : (String) -> Unit {
    override fun invoke(name: String) {
        model.onCustomerName(name)
    }
}
