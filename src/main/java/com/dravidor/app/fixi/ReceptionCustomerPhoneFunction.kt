/*
 * Forwards each customer phone edit to the view model's onCustomerPhone.
 */
package com.dravidor.app.fixi

internal class ReceptionCustomerPhoneFunction(private val model: FixiViewModel) : (String) -> Unit {
    override fun invoke(phone: String) {
        model.onCustomerPhone(phone)
    }
}
