/*
 * Draws the purchase order at a given index of items as a full-width Card. PurchaseOrderContent
 * builds its body from that order, the model and the state.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class PurchaseOrderCardItem(
    private val items: List<PurchaseOrder>,
    private val model: FixiViewModel,
    private val state: FixiUiState,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the lookup throws.
        val order = items[index]
        Card(
            modifier = Modifier.fillMaxWidth(),
            content = PurchaseOrderContent(order, model, state),
        )
    }
}
