/*
 * Shows average hours until ready with one decimal, so 3.26 renders as 3.3, using the default
 * locale's separator.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.MoreScreenAverageToRepair(
    value: Double,
) {
    Text("Promedio hasta lista: ${"%.1f".format(value)} h")
}
