/*
 * Forwards each new warranty claim notes string to the view model.
 */
package com.dravidor.app.fixi

internal class WarrantyClaimNotesChange(
    private val model: FixiViewModel,
) : (String) -> Unit {
    override fun invoke(notes: String) {
        model.onWarrantyClaimNotes(notes)
    }
}
