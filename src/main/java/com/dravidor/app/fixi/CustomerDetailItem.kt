/*
 * Renders a card, placed inside a lazy list, for editing a customer's name, phone, email, address
 * and notes. Each field displays the value held in FixiUiState and sends every edit to the
 * matching FixiViewModel handler, so the text only changes once the model publishes a new state.
 * The cancel and save buttons hand control back to the model, and both are disabled while
 * state.busy is true.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The LazyItemScope receiver means this can only be called from inside a lazy list item's content.
 */
@Composable
internal fun LazyItemScope.CustomerDetailItem(state: FixiUiState, model: FixiViewModel) {
    // Customer edit block
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
        Text("Editar datos del cliente", style = MaterialTheme.typography.titleMedium)
        // This field is controlled: if onCustomerName does not update state.customerName,
        // typed characters never appear.
        OutlinedTextField(
            value = state.customerName,
            onValueChange = model::onCustomerName,
            label = { Text("Nombre") },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true
        )
        OutlinedTextField(
            value = state.customerPhone,
            onValueChange = model::onCustomerPhone,
            label = { Text("Telefono") },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true
        )
        OutlinedTextField(
            value = state.customerEmail,
            onValueChange = model::onCustomerEmail,
            label = { Text("Email") },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true
        )
        // With singleLine false, the address can wrap over several lines.
        OutlinedTextField(
            value = state.customerAddress,
            onValueChange = model::onCustomerAddress,
            label = { Text("Direccion") },
            modifier = Modifier.fillMaxWidth(),
            singleLine = false
        )
        // The notes field starts two lines tall and grows as text is added.
        OutlinedTextField(
            value = state.customerNotes,
            onValueChange = model::onCustomerNotes,
            label = { Text("Notas del cliente") },
            modifier = Modifier.fillMaxWidth(),
            minLines = 2,
            singleLine = false
        )
        // Customer actions
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Cancel is blocked while a save is in progress.
            OutlinedButton(
                onClick = model::onCancelEdit,
                enabled = !state.busy
            ) {
                Text("Cancelar")
            }
            // Save is enabled only when nothing is busy, the trimmed name has at least 3
            // characters, and the trimmed phone has at least 6. For example, "  Al " trims to "Al"
            // (length 2), which keeps the button disabled. Email, address and notes are not
            // checked.
            Button(
                onClick = model::onSaveCustomer,
                enabled = !state.busy && state.customerName.trim()
                    .length >= 3 && state.customerPhone.trim().length >= 6
            ) {
                // The busy branch shows a spinner with "Actualizando" while the button itself
                // stays disabled.
                if (state.busy) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(16.dp)
                            .padding(end = 6.dp),
                        strokeWidth = 2.dp
                    )
                    Text("Actualizando")
                } else {
                    Text("Actualizar")
                }
            }
        }
        }
    }
}
