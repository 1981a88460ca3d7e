/*
 * Renders a full-width outlined button as a lazy list item that opens or closes the new-customer
 * editor through the view model.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class ReceptionToggleEditorButton(
    private val model: FixiViewModel,
    private val state: FixiUiState
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Disabled while busy or once receiveCreatedDeviceId is set; the label follows
        // receptionCustomerEditor, showing the close text while the editor is open.
        OutlinedButton(
            onClick = remember(model) { model::toggleReceptionCustomerEditor },
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.busy && state.receiveCreatedDeviceId == null,
        ) { Text(if (state.receptionCustomerEditor) "Cerrar nuevo cliente" else "Registrar nuevo cliente") }
    }
}
