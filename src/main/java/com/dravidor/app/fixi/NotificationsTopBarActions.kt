/*
 * Supplies the notifications top bar with one icon button labelled "↻" that asks the view model to
 * load notifications again each time it is tapped.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class NotificationsTopBarActions(
    private val model: FixiViewModel
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        IconButton(
            onClick = { model.loadNotifications() }
        ) {
            Text("↻")
        }
    }
}
