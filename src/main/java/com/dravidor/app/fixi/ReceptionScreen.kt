/*
 * The new-reception flow in three steps: find or register the customer, pick one of the
 * customer's devices or type a new one, then the issue, whether it powers on and the summary
 * before the order is created. A reception left pending (by a crash or a lost answer) is offered
 * again at the top.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Composable
internal fun ReceptionScreen(state: FixiUiState, model: FixiViewModel) {
    val focus = LocalFocusManager.current
    // The error is removed from the state handed to WorkshopList, so the list does not show it
    // itself; this screen places it according to the step (see the error items below).
    WorkshopList(state.copy(error = null), Modifier.testTag("reception")) {
        item(content = workshopReceptionProgressItem(state.receptionStep))
        // The card shows whenever a pending reception exists, on every step.
        state.pendingReception?.let { pending ->
            item {
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text("Recepción pendiente: ${pending.brand} ${pending.model} · ${pending.issue}")
                        OutlinedButton(onClick = model::resumePendingReception, enabled = !state.busy) { Text("Retomar recepción pendiente") }
                        // Discard is offered only if neither the device request nor the order
                        // request has started. Once either has started, the only way out is to
                        // resume.
                        if (!pending.deviceRequestStarted && !pending.orderRequestStarted) {
                            TextButton(onClick = model::discardPendingReception) { Text("Descartar") }
                        }
                    }
                }
            }
        }
        // Step 0 picks the customer, step 1 the device, and any other value, including 2, shows
        // the issue step.
        when (state.receptionStep) {
            0 -> {
                item { ReceptionSearchField(state, model)(this) }
                items(state.receptionCustomers.size) { index ->
                    val customer = state.receptionCustomers[index]
                    // Tapping a customer card hands that customer to the model; the card is
                    // disabled while busy.
                    Card(onClick = { model.selectReceptionCustomer(customer) }, enabled = !state.busy, modifier = Modifier.fillMaxWidth()) {
                        Text("${customer.fullName} · ${customer.phone}", Modifier.padding(12.dp))
                    }
                }
                item { ReceptionToggleEditorButton(model, state)(this) }
                if (state.receptionCustomerEditor) {
                    item {
                        OutlinedTextField(state.customerName, ReceptionCustomerNameFunction(model), Modifier.fillMaxWidth(), label = { Text("Nombre del cliente") }, singleLine = true)
                    }
                    item {
                        OutlinedTextField(state.customerPhone, ReceptionCustomerPhoneFunction(model), Modifier.fillMaxWidth(), label = { Text("Teléfono del cliente") }, singleLine = true)
                    }
                    item {
                        // Enabled only when the trimmed name has at least 3 characters and the
                        // trimmed phone at least 6. For example, "Al" with "5551234" stays
                        // disabled.
                        Button(
                            onClick = CreateCustomerAction(model),
                            enabled = !state.busy && state.customerName.trim().length >= 3 && state.customerPhone.trim().length >= 6,
                        ) { Text("Registrar y continuar") }
                    }
                }
            }
            1 -> {
                item { Text("Equipos del cliente", style = MaterialTheme.typography.titleMedium) }
                // Each device shows its item and a "Usar" button. The button label falls back to
                // brand and model when the device has no label, and it appends the serial number
                // when there is one.
                items(state.receptionDevices.size) { index ->
                    val device = state.receptionDevices[index]
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        WorkshopReceptionDeviceItem(state.receptionDevices, state, model)(this@items, index)
                        OutlinedButton(onClick = WorkshopReceptionDeviceSelect(model, device), enabled = !state.busy) {
                            Text("Usar ${device.label ?: "${device.brand} ${device.model}"}${device.serialNumber?.let { " · $it" }.orEmpty()}")
                        }
                    }
                }
                item { Text("Equipo nuevo", style = MaterialTheme.typography.titleMedium) }
                item { OutlinedTextField(state.receptionBrand, model::onReceptionBrand, Modifier.fillMaxWidth(), label = { Text("Marca") }, singleLine = true) }
                item { OutlinedTextField(state.receptionModel, model::onReceptionModel, Modifier.fillMaxWidth(), label = { Text("Modelo") }, singleLine = true) }
                item {
                    // Enabled only when the trimmed brand and the trimmed model each have at least
                    // 2 characters; busy is not checked here.
                    Button(
                        onClick = model::receptionContinue,
                        enabled = state.receptionBrand.trim().length >= 2 && state.receptionModel.trim().length >= 2,
                    ) { Text("Continuar") }
                }
            }
            else -> {
                item {
                    OutlinedTextField(state.receptionIssue, model::onReceptionIssue, Modifier.fillMaxWidth(), label = { Text("Falla reportada") }, minLines = 2)
                }
                item { OutlinedTextField(state.receptionNotes, model::onReceptionNotes, Modifier.fillMaxWidth(), label = { Text("Notas de recepción") }) }
                item {
                    // Only powersOn is changed; copy keeps the rest of the checklist as it was.
                    ChecklistChoice("Enciende", state.receptionChecklist.powersOn) { model.onReceptionChecklist(state.receptionChecklist.copy(powersOn = it)) }
                }
                item { ReceptionCardItem(state)(this) }
                // On the last step the error is placed just above the submit button.
                state.error?.let { item { ReceptionErrorItem(it)(this) } }
                item { ReceptionSubmitButton(state, focus, model)(this) }
            }
        }
        // On steps 0 and 1 the error goes at the end instead, so each step shows the cleared error
        // exactly once.
        if (state.receptionStep < 2) state.error?.let { item { ReceptionErrorItem(it)(this) } }
        // The back button is added on every step, as the last item.
        item { ReceptionBackButton(model, state)(this) }
    }
}
