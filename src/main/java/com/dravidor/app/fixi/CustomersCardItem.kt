/*
 * Shows the customer form as a full-width card in a lazy list, building a fresh
 * CustomersCardContent from the current state and model on each composition.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth

internal class CustomersCardItem(
    private val state: FixiUiState,
    private val model: FixiViewModel,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Card(Modifier.fillMaxWidth()) {
            // The card content's ColumnScope becomes the receiver for the content's ColumnScope
            // invoke extension.
            with(CustomersCardContent(state, model)) { invoke() }
        }
    }
}
