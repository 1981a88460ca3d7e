/*
 * Supplies the label for the warranty re-entry toggle, choosing close or open text from the
 * editor's visibility in the given state.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class WarrantyClaimToggleLabel(
    private val state: FixiUiState,
) {
    val content: @Composable RowScope.() -> Unit = {
        Text(if (state.warrantyClaimEditorVisible) "Cerrar reingreso" else "Registrar reingreso por garantía")
    }
}
