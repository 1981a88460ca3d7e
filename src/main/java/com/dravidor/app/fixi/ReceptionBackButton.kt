/*
 * Renders a full-width text button as a lazy list item that steps the reception flow back through
 * the view model.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class ReceptionBackButton(
    private val model: FixiViewModel,
    private val state: FixiUiState
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The method reference is remembered per model, and the button stays disabled whenever the
        // state reports busy.
        TextButton(
            onClick = remember(model) { model::receptionBack },
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.busy,
        ) { Text("Atrás") }
    }
}
