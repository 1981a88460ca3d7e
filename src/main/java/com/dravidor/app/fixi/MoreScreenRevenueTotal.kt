/*
 * Shows one currency total as a full-width metric card, titled with its currency and showing the
 * amount's toString() text.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.MoreScreenRevenueTotal(
    total: CurrencyAmount,
) {
    MetricCard(
        "Total · ${total.currency}",
        total.amount.toString(),
        modifier = Modifier.fillMaxWidth(),
    )
}
