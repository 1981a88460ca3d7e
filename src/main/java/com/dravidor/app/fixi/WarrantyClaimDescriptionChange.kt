/*
 * Forwards each new warranty claim description string to the view model's handler.
 */
package com.dravidor.app.fixi

internal class WarrantyClaimDescriptionChange(
    private val model: FixiViewModel,
) : (String) -> Unit {
    override fun invoke(description: String) {
        model.onWarrantyClaimDescription(description)
    }
}
