/*
 * Shows the order at a given index as an OrderCard whose action opens that order through the view
 * model.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

fun workshopOverviewOrderItem(
    items: List<RepairOrder>,
    model: FixiViewModel,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val order = items[index]
    OrderCard(order = order, onClick = { model.openOrder(order.id) })
}
