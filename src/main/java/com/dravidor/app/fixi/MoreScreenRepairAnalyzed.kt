/*
 * Shows the count of orders the repair-times report analyzed, in medium title type, as a single
 * list item.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.MoreScreenRepairAnalyzed(
    report: RepairTimesReport,
) {
    Text(
        "Reparaciones analizadas: ${report.ordersAnalyzed}",
        style = MaterialTheme.typography.titleMedium,
    )
}
