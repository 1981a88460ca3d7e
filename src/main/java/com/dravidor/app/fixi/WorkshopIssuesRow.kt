/*
 * Shows a row with the overdue-order count and the low-stock item count as two equal-width
 * metrics. Tapping overdue opens the order board, and tapping low stock switches to the inventory
 * section.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class WorkshopIssuesRow(
    private val summary: DashboardSummary,
    private val model: FixiViewModel
) {
    @Composable
    fun LazyItemScope.Content() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // String templates turn the counts into text, so a zero still shows as "0" and the
            // metric never disappears.
            ActionMetric(
                title = "Atrasadas",
                value = "${summary.overdueOrders}",
                onClick = { model.openOrderBoard() },
                modifier = Modifier.weight(1f)
            )
            ActionMetric(
                title = "Stock bajo",
                value = "${summary.lowStockItems}",
                onClick = { model.selectSection(FixiSection.Inventory) },
                modifier = Modifier.weight(1f)
            )
        }
    }
}
