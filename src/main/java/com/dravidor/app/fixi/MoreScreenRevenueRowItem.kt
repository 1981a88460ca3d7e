/*
 * Renders one revenue row as a single line of text in a lazy list, choosing the row by index.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class MoreScreenRevenueRowItem(
    private val items: List<RevenueRow>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val row = items[index]
        // The first dollar sign is literal, so the net amount shows with a leading "$".
        Text("${row.period} · ${row.currency} · ${row.method} · $${row.net}")
    }
}
