/*
 * Shows the revenue heading as a list item, appending the reporting currency taken from the
 * report's period, styled as a large title.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.MoreScreenRevenueTitle(
    report: RevenueReport,
) {
    Text(
        "Ingresos · ${report.period.reportingCurrency}",
        style = MaterialTheme.typography.titleLarge,
    )
}
