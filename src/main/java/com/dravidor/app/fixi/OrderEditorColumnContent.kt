/*
 * Renders the order editor form: three text fields bound to draft values in FixiUiState, each
 * sending new text to FixiViewModel through a change callback, plus Cancel and Save buttons. The
 * fields show only what the state holds, so typed text appears once the model updates the state
 * and the UI recomposes. Both buttons are disabled while the state is busy, and Save also checks
 * the drafts first.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class OrderEditorColumnContent(
    private val state: FixiUiState,
    private val model: FixiViewModel,
) {
    /**
     * Reads the state captured at construction, so showing a newer state needs a new instance.
     */
    val content: @Composable ColumnScope.() -> Unit = {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Editar datos de la orden", style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(
                state.orderIssueDraft,
                OrderIssueDraftRef(model),
                Modifier.fillMaxWidth(),
                label = { Text("Falla reportada") },
                minLines = 2,
            )
            OutlinedTextField(
                state.orderNotesDraft,
                OrderNotesDraftRef(model),
                Modifier.fillMaxWidth(),
                label = { Text("Notas") },
                minLines = 2,
            )
            // Kept as text so a blank or partly typed value can be shown; Save accepts "30" or
            // blank, while "3.5" or "abc" leave it disabled.
            OutlinedTextField(
                state.orderWarrantyDaysDraft,
                OrderWarrantyDaysDraftRef(model),
                Modifier.fillMaxWidth(),
                label = { Text("Días de garantía") },
                singleLine = true,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(CancelOrderEditAction(model), enabled = !state.busy) {
                    Text("Cancelar")
                }
                // The issue needs at least 5 characters; warranty days may be blank or a whole number.
                Button(
                    SaveOrderEditAction(model),
                    enabled = !state.busy && state.orderIssueDraft.trim().length >= 5 && (state.orderWarrantyDaysDraft.isBlank() || state.orderWarrantyDaysDraft.toIntOrNull() != null),
                ) {
                    Text("Guardar")
                }
            }
        }
    }
}
