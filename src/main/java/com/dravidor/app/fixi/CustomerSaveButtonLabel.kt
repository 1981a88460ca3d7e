/*
 * Supplies the save button's text inside a row. It shows a saving message while the given state is
 * busy.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class CustomerSaveButtonLabel(private val state: FixiUiState) {
    @Composable
    operator fun RowScope.invoke() {
        Text(if (state.busy) "Guardando…" else "Guardar cliente")
    }
}
