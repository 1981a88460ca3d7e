/*
 * Wraps the view model's warranty-claim editor toggle as a no-argument callback.
 */
package com.dravidor.app.fixi

internal class ToggleWarrantyClaimEditorAction(
    private val model: FixiViewModel,
) : () -> Unit {
    override fun invoke() {
        model.toggleWarrantyClaimEditor()
    }
}
