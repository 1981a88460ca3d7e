/*
 * Renders a customer registration form in a padded column. Each field shows a value read from
 * FixiUiState and sends edits to FixiViewModel through its own callback object, so typed text
 * appears only after the model updates the state and the caller recomposes with it. The save
 * button submits through the model, and only once the form meets its minimum lengths.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class CustomersCardContent(
    private val state: FixiUiState,
    private val model: FixiViewModel,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Registrar cliente", style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(
                state.customerName,
                remember(model) { CustomerNameChangeHandler(model) },
                label = { Text("Nombre") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                state.customerPhone,
                remember(model) { CustomerPhoneChangeHandler(model) },
                label = { Text("Teléfono") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                state.customerEmail,
                remember(model) { CustomerEmailChangeHandler(model) },
                label = { Text("Email") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // Without singleLine, the address may span several lines.
            OutlinedTextField(
                state.customerAddress,
                remember(model) { CustomerAddressChangeHandler(model) },
                label = { Text("Dirección") },
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                state.customerNotes,
                remember(model) { CustomerNotesChangeHandler(model) },
                label = { Text("Notas") },
                minLines = 2,
                modifier = Modifier.fillMaxWidth(),
            )
            Button(
                onClick = remember(model) { CreateCustomerAction(model) },
                enabled = !state.busy && state.customerName.trim().length >= 3 && state.customerPhone.trim().length >= 6,
                modifier = Modifier.fillMaxWidth(),
            ) { with(CustomerSaveButtonLabel(state)) { invoke() } }
        }
    }
}
