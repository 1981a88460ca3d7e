/*
 * Wraps the view model's warranty claim creation as a no-argument callback.
 */
package com.dravidor.app.fixi

internal class CreateWarrantyClaimAction(
    private val model: FixiViewModel,
) : () -> Unit {
    override fun invoke() {
        model.createWarrantyClaim()
    }
}
