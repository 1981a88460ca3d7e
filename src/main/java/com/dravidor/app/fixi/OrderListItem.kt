/*
 * Draws the order at a list index as an OrderCard whose click handler is tied to the model and
 * that order.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class OrderListItem(
    private val orders: List<RepairOrder>,
    private val model: FixiViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val order = orders[index]
        OrderCard(
            order = order,
            onClick = remember(model, order) { OrderCardClick(model = model, order = order) },
        )
    }
}
