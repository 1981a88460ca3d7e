/*
 * Holds one repair order's summary as an immutable record; fields with defaults fall back to null,
 * not overdue, zero balance and MXN. The OrderCard composable draws a repair order as a tappable
 * card.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dravidor.app.core.designsystem.FixiSize
import kotlinx.serialization.Serializable

/**
 * Kotlinx serialization can decode input that omits the defaulted fields, filling in their
 * declared defaults.
 */
@Serializable
data class OrderCard(
    val id: String,
    val code: String,
    val status: String,
    val customerName: String,
    val deviceLabel: String,
    val issueDescription: String,
    val priority: String,
    val assignedTechnicianId: String? = null,
    val assignedTechnicianName: String? = null,
    val promisedAtUtc: String? = null,
    val isOverdue: Boolean = false,
    val balanceDue: Double = 0.0,
    val currency: String = "MXN"
)

@Composable
internal fun OrderCard(order: RepairOrder, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().heightIn(min = FixiSize.orderCardMinimum).testTag("order_card_${order.id}")) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text("${order.code} · ${order.statusLabel}${if (order.isOverdue) " · Atrasada" else ""}", style = MaterialTheme.typography.titleSmall)
            Text("${order.customerName} · ${order.deviceLabel}", style = MaterialTheme.typography.bodyMedium)
            Text(order.issueDescription, style = MaterialTheme.typography.bodySmall, maxLines = 2)
            if (order.balanceDue > 0) Text("Saldo: ${workshopMoney(order.balanceDue, order.currency)}", style = MaterialTheme.typography.labelMedium)
        }
    }
}
