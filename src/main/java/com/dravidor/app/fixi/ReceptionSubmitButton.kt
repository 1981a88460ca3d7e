/*
 * Renders the full-width button that creates the order and records reception, as a lazy list item
 * driven by a FixiUiState snapshot and FixiViewModel.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

internal class ReceptionSubmitButton(
    private val state: FixiUiState,
    private val focus: FocusManager,
    private val model: FixiViewModel
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Enabled only when not busy, the device outcome is not uncertain, and a customer is
        // chosen; busy=false, uncertain=false, receiveCustomerId=null still disables it.
        val enabled = !state.busy && !state.receiveDeviceOutcomeUncertain && state.receiveCustomerId != null
        // The click clears focus before calling submitReception, and the lambda is remembered per
        // focus manager and model.
        Button(
            onClick = remember(focus, model) { { focus.clearFocus(); model.submitReception() } },
            modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp).testTag("receive_order_submit"),
            enabled = enabled,
        ) {
            Text(if (state.busy) "Guardando…" else "Crear orden y registrar recepción")
        }
    }
}
