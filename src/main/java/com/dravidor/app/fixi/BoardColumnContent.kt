/*
 * The parts of one order-board column: its header with label and count, and the lazy-list
 * content with one tappable card per order that opens it.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun BoardColumnHeader(column: OrderBoardColumn) {
    Text("${column.label} · ${column.count}", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(12.dp))
}

internal class BoardColumnItems(
    private val column: OrderBoardColumn,
    private val model: FixiViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(column.items, key = { it.id }) { card ->
            Card(onClick = { model.openOrder(card.id) }, modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp)) {
                    Text("${card.code}${if (card.isOverdue) " · Atrasada" else ""}", style = MaterialTheme.typography.titleSmall)
                    Text("${card.customerName} · ${card.deviceLabel}", style = MaterialTheme.typography.bodySmall)
                    card.assignedTechnicianName?.let { Text("Técnico: $it", style = MaterialTheme.typography.labelSmall) }
                }
            }
        }
    }
}
