/*
 * Shows the amount at a given index as a full-width ActionMetric titled by its currency.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

fun workshopMetricItem(
    items: List<CurrencyAmount>,
    model: FixiViewModel,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val amount = items[index]
    ActionMetric(
        title = amount.currency,
        value = workshopMoney(amount.amount, amount.currency),
        onClick = model::metricActionFor,
        modifier = Modifier.fillMaxWidth(),
    )
}
