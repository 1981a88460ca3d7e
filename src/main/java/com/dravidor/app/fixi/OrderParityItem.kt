/*
 * Renders a full-width lazy-list button that calls openSelectedOrderParity on the view model
 * through OpenSelectedOrderParityRef, and is disabled while the UI state reports busy.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class OrderParityItem(
    private val model: FixiViewModel,
    private val state: FixiUiState,
) {
    @Composable
    fun LazyItemScope.Content() {
        OutlinedButton(
            onClick = OpenSelectedOrderParityRef(model),
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.busy,
        ) { ParityButtonLabel() }
    }
}
