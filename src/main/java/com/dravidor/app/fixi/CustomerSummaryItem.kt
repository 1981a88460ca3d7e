/*
 * Shows a one-line customer summary as a lazy list item. It gives the open order count and the
 * sizes of the device and sales lists, separated by middle dots, for example "Órdenes abiertas: 2
 * · Equipos: 3 · Compras: 0".
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class CustomerSummaryItem(
    private val summary: CustomerSummary,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        Text(
            text =
                "Órdenes abiertas: ${summary.openOrders} · " +
                    "Equipos: ${summary.devices.size} · " +
                    "Compras: ${summary.sales.size}",
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
