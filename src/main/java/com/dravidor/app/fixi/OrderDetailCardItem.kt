/*
 * Wraps the technician-assignment section in a full-width Card so it can be emitted as one
 * lazy-list item. The view model, state, order and shared menu flag are passed straight through.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class OrderDetailCardItem(
    private val model: FixiViewModel,
    private val state: FixiUiState,
    private val order: RepairOrder,
    private val technicianMenu: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * The item scope is not used by the card.
     */
    @Composable override fun invoke(lazyItemScope: LazyItemScope): Unit = Card(
        modifier = Modifier.fillMaxWidth(),
        content = OrderDetailTechnicianColumn(
            model = model,
            state = state,
            order = order,
            technicianMenu = technicianMenu,
        ),
    )
}
