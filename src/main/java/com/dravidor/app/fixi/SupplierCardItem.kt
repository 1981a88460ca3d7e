/*
 * Draws the supplier at a given index of items as a full-width Card. SupplierContent builds the
 * body from that supplier alone.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class SupplierCardItem(
    private val items: List<Supplier>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the lookup throws.
        val supplier = items[index]
        Card(
            modifier = Modifier.fillMaxWidth(),
            content = SupplierContent(supplier),
        )
    }
}
