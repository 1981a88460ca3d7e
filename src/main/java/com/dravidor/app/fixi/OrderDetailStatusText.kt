/*
 * Row-scoped label that shows a status with underscores turned into spaces, so IN_PROGRESS shows
 * as IN PROGRESS, with letter case unchanged.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class OrderDetailStatusText(
    private val status: String,
) : @Composable (RowScope) -> Unit {
    @Composable override fun invoke(rowScope: RowScope): Unit = Text(status.replace('_', ' '))
}
