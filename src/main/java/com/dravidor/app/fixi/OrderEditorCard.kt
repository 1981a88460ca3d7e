/*
 * Wraps the order editor form in a full-width Card for use as a lazy list item, building the form
 * from the same state and model.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class OrderEditorCard(
    private val state: FixiUiState,
    private val model: FixiViewModel,
) {
    val content: @Composable LazyItemScope.() -> Unit = {
        Card(Modifier.fillMaxWidth(), content = OrderEditorColumnContent(state, model).content)
    }
}
