/*
 * Shows a full-width card in a lazy list that labels the reports section with a fixed title and
 * summary. Tapping anywhere on the card calls model.openReports. The class keeps no state besides
 * the model reference.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ReportsItem(private val model: FixiViewModel) {
    @Composable
    fun LazyItemScope.Content() {
        // The clickable modifier is on the card itself, so the whole card area is the tap target
        // and the text needs no handlers.
        Card(
            modifier = Modifier.fillMaxWidth().clickable(onClick = model::openReports)
        ) {
            Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    "Informes",
                    style = MaterialTheme.typography.titleMedium
                )
                // The summary text is fixed and does not reflect any data from the model.
                Text(
                    "Ventas, COGS, margen, stock inmovilizado, antigüedad CxC/CxP e IVA.",
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
