/*
 * Draws a lazy-list button item that sends clicks to the view model and is disabled while state is
 * busy.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class WorkshopOrdersButtonItem(
    private val model: FixiViewModel,
    private val state: FixiUiState,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        OutlinedButton(
            onClick = remember(model) { OrderButtonClick(model = model) },
            enabled = !state.busy,
        ) {
            Text("Cargar siguientes 80 ordenes")
        }
    }
}
