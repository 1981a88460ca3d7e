/*
 * Renders one OrderAttachment row of a lazy list by index, handing the shared view model to
 * EvidenceCard with it.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class EvidenceItemContent(
    private val items: List<OrderAttachment>,
    private val model: FixiViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index falls outside items, so the list's item count must equal items.size.
        EvidenceCard(items[index], model)
    }
}
