/*
 * Renders the cash-closing form: a counted-amount field and a notes field bound to FixiUiState,
 * plus a button that asks FixiViewModel to close the session. Each keystroke goes to the model's
 * handlers, and the fields always show the text held in state, so edits appear only once the model
 * stores them there.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class CashClosingCardContent(
    private val state: FixiUiState,
    private val model: FixiViewModel,
    private val session: CashSession,
) {
@Composable
operator fun invoke(scope: ColumnScope) {
    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Cierre de caja", style = MaterialTheme.typography.titleMedium)
        // The raw text is kept as typed; it is parsed only when deciding whether the button is
        // enabled.
        OutlinedTextField(
            value = state.cashClosingCount,
            onValueChange = model::onCashClosingCount,
            modifier = Modifier.fillMaxWidth(),
            label = { CashClosingCountLabel(session) },
            singleLine = true,
        )
        OutlinedTextField(
            value = state.cashClosingNotes,
            onValueChange = model::onCashClosingNotes,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Notas") },
            minLines = 2,
        )
        Text("El servidor calcula el esperado y registra la diferencia.", style = MaterialTheme.typography.bodySmall)
        // For example, "12,5" becomes 12.5 and enables the button, while an empty or non-numeric
        // count gives null, falls back to -1.0 and disables it.
        Button(
            onClick = model::closeCashSession,
            // Only when idle and the counted amount parses as a non-negative number
            enabled = !state.busy && (state.cashClosingCount.replace(',', '.').toDoubleOrNull() ?: -1.0) >= 0,
        ) {
            Text("Cerrar caja")
        }
    }
}
}
