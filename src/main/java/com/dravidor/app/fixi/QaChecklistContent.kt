/*
 * Renders the exit quality-control checklist for an order and sends every edit back to the view
 * model. Each control builds a full copy of state.qaChecklist with one field changed and passes it
 * to model.onQaChecklist, so what is shown always comes from the state handed in. Saving calls
 * saveQaChecklist(false) at once. Approval instead puts a prompt and the saveQaChecklist(true)
 * action into the shared pendingConfirmation holder. Both buttons are disabled while state.busy is
 * true.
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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Reads values only from state and changes things only through model and pendingConfirmation; it
 * keeps no state of its own.
 */
class QaChecklistContent(
    private val state: FixiUiState,
    private val model: FixiViewModel,
    private val pendingConfirmation: MutableState<Pair<String, () -> Unit>?>,
) {
    /**
     * As an extension on ColumnScope, this can only be called from inside a column's content
     * lambda.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start) {

                Text("Control de calidad de salida", style = MaterialTheme.typography.titleMedium)
                Text(
                    "La aprobación es necesaria para pasar la orden a lista para retirar.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant)

                // Every row copies the current state.qaChecklist and replaces one field, so the
                // other fields keep their values from the same state; all ten rows pass the same
                // "qa" argument.
                ChecklistChoice("Enciende", state.qaChecklist.powersOn, "qa") { answer ->
                    model.onQaChecklist(state.qaChecklist.copy(powersOn = answer))
                }
                ChecklistChoice("Pantalla", state.qaChecklist.screenOk, "qa") { answer ->
                    model.onQaChecklist(state.qaChecklist.copy(screenOk = answer))
                }
                ChecklistChoice("Táctil", state.qaChecklist.touchOk, "qa") { answer ->
                    model.onQaChecklist(state.qaChecklist.copy(touchOk = answer))
                }
                ChecklistChoice("Cámaras", state.qaChecklist.camerasOk, "qa") { answer ->
                    model.onQaChecklist(state.qaChecklist.copy(camerasOk = answer))
                }
                ChecklistChoice("Audio", state.qaChecklist.audioOk, "qa") { answer ->
                    model.onQaChecklist(state.qaChecklist.copy(audioOk = answer))
                }
                ChecklistChoice("Micrófono", state.qaChecklist.microphoneOk, "qa") { answer ->
                    model.onQaChecklist(state.qaChecklist.copy(microphoneOk = answer))
                }
                ChecklistChoice("Botones", state.qaChecklist.buttonsOk, "qa") { answer ->
                    model.onQaChecklist(state.qaChecklist.copy(buttonsOk = answer))
                }
                ChecklistChoice("Carga", state.qaChecklist.chargingOk, "qa") { answer ->
                    model.onQaChecklist(state.qaChecklist.copy(chargingOk = answer))
                }
                ChecklistChoice("Conectividad", state.qaChecklist.connectivityOk, "qa") { answer ->
                    model.onQaChecklist(state.qaChecklist.copy(connectivityOk = answer))
                }
                ChecklistChoice("Biometría", state.qaChecklist.biometricsOk, "qa") { answer ->
                    model.onQaChecklist(state.qaChecklist.copy(biometricsOk = answer))
                }

                // A null percentage shows as an empty field. Input that is empty or not a whole
                // number becomes null through toIntOrNull and clears the value. Numbers outside
                // 0..100 are clamped, so typing 150 stores 100 and -5 stores 0.
                OutlinedTextField(
                    value = state.qaChecklist.batteryHealthPercent?.toString() ?: "",
                    onValueChange = {
                        model.onQaChecklist(state.qaChecklist.copy(batteryHealthPercent = it.toIntOrNull()?.coerceIn(0, 100)))
                    },
                    label = { Text("% salud batería") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth())

                // Blank input, including spaces only, is stored as null. The field then shows
                // empty, so text cannot begin with whitespace.
                OutlinedTextField(
                    value = state.qaChecklist.notes.orEmpty(),
                    onValueChange = {
                        model.onQaChecklist(state.qaChecklist.copy(notes = it.ifBlank { null }))
                    },
                    label = { Text("Notas adicionales") },
                    minLines = 2,
                    modifier = Modifier.fillMaxWidth())

                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)) {

                        // Saves the checklist without approving it; the button is disabled while
                        // busy so a save cannot be started again during a pending one.
                        OutlinedButton(onClick = {
                            model.saveQaChecklist(false)
                        }, enabled = !state.busy) { Text("Guardar") }

                        // Clicking saves nothing here; it replaces any pending pair with this
                        // prompt and the approving save action.
                        Button(onClick = {
                            // Approval only runs after the user confirms the dialog
                            pendingConfirmation.value =
                                "¿Aprobar el control de calidad de esta orden?" to { model.saveQaChecklist(true) }
                        }, enabled = !state.busy) { Text("Aprobar y lista") }

                    }

            }
    }
}
