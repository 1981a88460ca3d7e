/*
 * Draws the search field and the sync button at the top of a lazy list item. It reads the given UI
 * state and sends text edits and taps to the view model.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class CustomersListItemContent(private val state: FixiUiState, private val model: FixiViewModel) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The field shows state.query and reports each keystroke through onQuery, so the displayed
        // text changes only when a new state carries the updated query.
        OutlinedTextField(state.query, model::onQuery, Modifier.fillMaxWidth(), singleLine = true, label = { Text("Buscar cliente") })
        // While state.busy is true, the button is disabled and taps do nothing.
        OutlinedButton(onClick = model::loadCustomers, modifier = Modifier.fillMaxWidth(), enabled = !state.busy) {
            Icon(Icons.Default.CloudUpload, null); Spacer(Modifier.width(6.dp)); Text("Sincronizar con MyXports")
        }
    }
}
