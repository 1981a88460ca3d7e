/*
 * Shows each OrderHistoryItem of a lazy list as a full-width card whose body OrderHistoryItemBody
 * builds from that entry.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class OrderHistoryItemContent(
    private val items: List<OrderHistoryItem>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index falls outside items, so the list must report exactly items.size entries.
        Card(
            modifier = Modifier.fillMaxWidth(),
            content = OrderHistoryItemBody(items[index]),
        )
    }
}
