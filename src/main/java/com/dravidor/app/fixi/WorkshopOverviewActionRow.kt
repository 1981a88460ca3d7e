/*
 * Builds the content for one list row holding two outlined buttons, Repairs and Estimates, which
 * pass their clicks to the view model's overview actions.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal fun workshopOverviewActionRow(
    model: FixiViewModel,
): @Composable LazyItemScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Both buttons have weight 1f, so they split the row width equally after the 10 dp gap.
        OutlinedButton(
            onClick = model::overviewPrimaryAction,
            modifier = Modifier.weight(1f),
        ) {
            Text(text = "Repairs")
        }
        OutlinedButton(
            onClick = model::overviewSecondaryAction,
            modifier = Modifier.weight(1f),
        ) {
            Text(text = "Estimates")
        }
    }
}
