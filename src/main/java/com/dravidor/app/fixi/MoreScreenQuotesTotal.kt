/*
 * Shows the quote statistics heading with the report's total count interpolated, in medium title
 * type, as one list item.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.MoreScreenQuotesTotal(
    report: QuoteStatsReport,
) {
    Text(
        "Cotizaciones · ${report.total} total",
        style = MaterialTheme.typography.titleMedium,
    )
}
