/*
 * Shows average hours until delivery, formatted like the ready average with one decimal, so 12.04
 * renders as 12.0.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.MoreScreenAverageToDelivery(
    value: Double,
) {
    Text("Promedio hasta entrega: ${"%.1f".format(value)} h")
}
