/*
 * Wraps the reception card content in a full-width Material card, shown as a lazy list item built
 * from one FixiUiState snapshot.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The state is fixed at construction, so showing newer state needs a new instance.
 */
internal class ReceptionCardItem(private val state: FixiUiState) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Card(Modifier.fillMaxWidth()) {
            ReceptionCardContent(state)
        }
    }
}
