/*
 * Renders the period chips as one spaced row; the selection comes from state, and each tap is
 * passed to the view model rather than changing local state.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

// Chips to pick the report period in days.
@Composable
internal fun LazyItemScope.MoreScreenPeriodChips(
    state: FixiUiState,
    model: FixiViewModel,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // For example, tapping "7 días" calls selectReportPeriod(7); while busy is true, every
        // chip is disabled.
        listOf(1 to "Últimas 24 h", 7 to "7 días", 30 to "30 días").forEach { (days, label) ->
            FilterChip(
                selected = state.reportDays == days,
                onClick = { model.selectReportPeriod(days) },
                label = { Text(label) },
                enabled = !state.busy,
            )
        }
    }
}
