/*
 * Draws the catalog item at a given index as a full-width clickable Card, with its body built by
 * CatalogItemContent. A tap runs CatalogItemClickAction for that item, and taps are ignored while
 * state.busy is true.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class CatalogItemCardItem(
    private val items: List<PosCatalogItem>,
    private val state: FixiUiState,
    private val model: FixiViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        Card(
            modifier =
                Modifier.fillMaxWidth()
                    .clickable(
                        enabled = state.busy.not(),
                        onClick = remember(model, item) { CatalogItemClickAction(model, item) },
                    ),
            content = CatalogItemContent(item, state),
        )
    }
}
