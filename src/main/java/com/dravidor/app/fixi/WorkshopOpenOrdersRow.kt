/*
 * Renders a row of two equal-width tappable metrics, the open-order count and the ready-order
 * count, each sending the view model to its own screen on tap. The open-order figure depends on
 * the account's role.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class WorkshopOpenOrdersRow(
    private val account: LoginResponse,
    private val summary: DashboardSummary,
    private val model: FixiViewModel
) {
    @Composable
    fun LazyItemScope.Content() {
        // Both metrics take weight 1f, so they split evenly whatever width is left after the 10dp
        // gap.
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Technicians only see the orders assigned to them
            ActionMetric(
                title = "Órdenes abiertas",
                value = "${if (account.user.role == "Tech") summary.myOpenOrders else summary.openOrders}",
                onClick = { model.selectSection(FixiSection.Orders) },
                modifier = Modifier.weight(1f)
            )
            ActionMetric(
                title = "Listas",
                value = "${summary.readyOrders}",
                onClick = { model.openOrderBoard() },
                modifier = Modifier.weight(1f)
            )
        }
    }
}
