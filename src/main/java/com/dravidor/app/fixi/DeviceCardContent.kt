/*
 * Renders one device inside a card as a title, an identifier line and, when an edit is open for
 * it, an inline edit form. All form text lives in FixiUiState drafts: each field shows its draft
 * and sends every change to the matching FixiViewModel handler, so the view keeps no text of its
 * own. Which card shows the form depends only on state.editingDevice, so at most one device is in
 * edit mode at once.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.DeviceCardContent(
    device: Device,
    state: FixiUiState,
    model: FixiViewModel,
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // A null label falls back to brand and model, e.g. "Apple" and "iPhone 12" give "Apple
        // iPhone 12"; an empty non-null label is still used.
        Text(device.label ?: "${device.brand} ${device.model}", style = MaterialTheme.typography.titleSmall)
        // Null identifiers are dropped; when both are present they are joined with " · ", and when
        // both are null the line is empty.
        Text(
            listOfNotNull(device.serialNumber, device.imei).joinToString(" · "),
            style = MaterialTheme.typography.bodySmall,
        )
        // A null account counts as having no permissions; the button hides on the card being
        // edited, since the form's own buttons replace it there.
        if ((state.account?.permissions ?: emptyList()).contains("orders.manage") && state.editingDevice?.id != device.id) {
            OutlinedButton(
                onClick = { model.startDeviceEdit(device) },
                enabled = !state.busy,
            ) { Text("Editar") }
        }
        // Cards are matched by id, not by object identity.
        if (state.editingDevice?.id == device.id) {
            OutlinedTextField(
                value = state.deviceBrandDraft,
                onValueChange = DeviceBrandDraftHandler(model),
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Marca") },
                singleLine = true,
            )
            OutlinedTextField(
                value = state.deviceModelDraft,
                onValueChange = DeviceModelDraftHandler(model),
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Modelo") },
                singleLine = true,
            )
            OutlinedTextField(
                value = state.deviceLabelDraft,
                onValueChange = DeviceLabelDraftHandler(model),
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Nombre del equipo") },
                singleLine = true,
            )
            OutlinedTextField(
                value = state.deviceSerialDraft,
                onValueChange = DeviceSerialDraftHandler(model),
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Número de serie") },
                singleLine = true,
            )
            OutlinedTextField(
                value = state.deviceImeiDraft,
                onValueChange = model::onDeviceImeiDraft,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("IMEI") },
                singleLine = true,
            )
            // Unlike the other fields this one is multi-line, with room for at least two lines.
            OutlinedTextField(
                value = state.deviceNotesDraft,
                onValueChange = model::onDeviceNotesDraft,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Estado del equipo") },
                minLines = 2,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // While state.busy is set, every button in the card is disabled.
                OutlinedButton(onClick = model::cancelDeviceEdit, enabled = !state.busy) { Text("Cancelar") }
                // Save needs brand and model each at least two characters after trimming, e.g. " A
                // " trims to "A" and keeps it disabled.
                Button(
                    onClick = model::saveDeviceEdit,
                    enabled = !state.busy && state.deviceBrandDraft.trim().length >= 2 && state.deviceModelDraft.trim().length >= 2,
                ) { Text("Guardar") }
            }
        }
    }
}
