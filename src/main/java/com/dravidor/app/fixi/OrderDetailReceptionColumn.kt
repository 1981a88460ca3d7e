/*
 * Renders the reception checklist for an order as an editable column and forwards every edit to
 * the view model. Each control reads its current value from state.receptionChecklist. On change,
 * it sends onReceptionChecklist a copy of that checklist with only one field replaced, so this
 * column keeps no checklist state of its own and redraws from the next FixiUiState. The cloud-lock
 * buttons and the save button are disabled while state.busy is true, and saving goes through
 * ReceptionSaveAction.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.OrderDetailReceptionColumn(state: FixiUiState, model: FixiViewModel) {
    // reception
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text("Recepción y estado físico", style = MaterialTheme.typography.titleMedium)
        // The lambda is keyed on state as well as model, so it is rebuilt whenever state changes.
        // A callback remembered on model alone would keep copying the old checklist and undo
        // fields edited since. Every flag below repeats this pattern with its own field.
        val onPowersOn: (Boolean) -> Unit = remember(model, state) {
            { answer: Boolean -> model.onReceptionChecklist(state.receptionChecklist.copy(powersOn = answer)) }
        }
        ChecklistChoice("Enciende", state.receptionChecklist.powersOn, onChoice = onPowersOn)
        val onChargingOk: (Boolean) -> Unit = remember(model, state) {
            { answer: Boolean -> model.onReceptionChecklist(state.receptionChecklist.copy(chargingOk = answer)) }
        }
        ChecklistChoice("Carga", state.receptionChecklist.chargingOk, onChoice = onChargingOk)
        val onScreenOk: (Boolean) -> Unit = remember(model, state) {
            { answer: Boolean -> model.onReceptionChecklist(state.receptionChecklist.copy(screenOk = answer)) }
        }
        ChecklistChoice("Pantalla", state.receptionChecklist.screenOk, onChoice = onScreenOk)
        val onCamerasOk: (Boolean) -> Unit = remember(model, state) {
            { answer: Boolean -> model.onReceptionChecklist(state.receptionChecklist.copy(camerasOk = answer)) }
        }
        ChecklistChoice("Cámaras", state.receptionChecklist.camerasOk, onChoice = onCamerasOk)
        val onSpeakersOk: (Boolean) -> Unit = remember(model, state) {
            { answer: Boolean -> model.onReceptionChecklist(state.receptionChecklist.copy(speakersOk = answer)) }
        }
        ChecklistChoice("Bocinas", state.receptionChecklist.speakersOk, onChoice = onSpeakersOk)
        val onMicrophoneOk: (Boolean) -> Unit = remember(model, state) {
            { answer: Boolean -> model.onReceptionChecklist(state.receptionChecklist.copy(microphoneOk = answer)) }
        }
        ChecklistChoice("Micrófono", state.receptionChecklist.microphoneOk, onChoice = onMicrophoneOk)
        val onButtonsOk: (Boolean) -> Unit = remember(model, state) {
            { answer: Boolean -> model.onReceptionChecklist(state.receptionChecklist.copy(buttonsOk = answer)) }
        }
        ChecklistChoice("Botones", state.receptionChecklist.buttonsOk, onChoice = onButtonsOk)
        val onFaceIdOk: (Boolean) -> Unit = remember(model, state) {
            { answer: Boolean -> model.onReceptionChecklist(state.receptionChecklist.copy(faceIdOk = answer)) }
        }
        ChecklistChoice("Face ID", state.receptionChecklist.faceIdOk, onChoice = onFaceIdOk)
        val onFingerprintOk: (Boolean) -> Unit = remember(model, state) {
            { answer: Boolean -> model.onReceptionChecklist(state.receptionChecklist.copy(fingerprintOk = answer)) }
        }
        ChecklistChoice("Huella", state.receptionChecklist.fingerprintOk, onChoice = onFingerprintOk)
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("Bloqueo en nube", style = MaterialTheme.typography.labelMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each pair holds the stored cloudLock key and its button label. The key, not the
                // label, is written into the checklist, so "On" is saved while "Activo" is shown.
                listOf("Unknown" to "?", "On" to "Activo", "Off" to "Inactivo").forEach { (key, label) ->
                    val onSelect: () -> Unit = remember(model, state, key) {
                        { model.onReceptionChecklist(state.receptionChecklist.copy(cloudLock = key)) }
                    }
                    OutlinedButton(onClick = onSelect, enabled = !state.busy) {
                        CloudLockOptionContent(state, key, label)
                    }
                }
            }
        }
        // A null batteryPercent shows as an empty field. Input is parsed as an integer and
        // clamped, so "150" becomes 100 and "-5" becomes 0, while "" or "8a" give null and clear
        // the stored value.
        OutlinedTextField(
            value = state.receptionChecklist.batteryPercent?.toString().orEmpty(),
            onValueChange = {
                model.onReceptionChecklist(
                    state.receptionChecklist.copy(
                        batteryPercent = it.toIntOrNull()?.coerceIn(0, 100),
                    ),
                )
            },
            label = { batteryLabel() },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
        )
        // Blank input, including spaces only, is stored as null and then renders as an empty
        // string, so a notes field holding only whitespace snaps back to empty.
        OutlinedTextField(
            value = state.receptionChecklist.cosmeticNotes.orEmpty(),
            onValueChange = { model.onReceptionChecklist(state.receptionChecklist.copy(cosmeticNotes = it.ifBlank { null })) },
            label = { cosmeticNotesLabel() },
            modifier = Modifier.fillMaxWidth(),
            minLines = 2,
        )
        // The action is built from the model alone and reads no state here, so remembering it on
        // model keeps the same instance across state updates.
        val save: () -> Unit = remember(model) { ReceptionSaveAction(model) }
        Button(onClick = save, modifier = Modifier.fillMaxWidth(), enabled = !state.busy) {
            saveLabel()
        }
    }
}
