/*
 * Renders the lazy-list item for one repair order: a summary card, dial and WhatsApp contact
 * buttons, a translated priority label, the assigned technician, and document-share buttons.
 * Contact buttons start activities through the held Context, while the other actions go to
 * FixiViewModel and are disabled while FixiUiState reports busy.
 */
package com.dravidor.app.fixi

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class OrderDetailItem(
    private val order: RepairOrder,
    private val state: FixiUiState,
    private val model: FixiViewModel,
    private val context: Context,
) {
    @Composable
    fun LazyItemScope.Content() {
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
        ) { OrderDetailCardContent(order) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The phone number is URI-encoded so that characters such as '+' or spaces survive
            // inside the tel: URI; ACTION_DIAL opens the dialer without placing the call.
            OutlinedButton(onClick = {
                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${Uri.encode(order.customerPhone)}")))
            }) { DialButtonLabel() }
            // Only digits are kept for the wa.me path, so "+34 600-111" becomes "34600111"; if no
            // digits remain, the WhatsApp button is disabled.
            val whatsAppPhone = order.customerPhone.filter(Char::isDigit)
            OutlinedButton(
                onClick = {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$whatsAppPhone")))
                },
                enabled = whatsAppPhone.isNotBlank()
            ) { WhatsAppButtonLabel() }
        }
        // Any priority other than Urgent, High or Low falls back to the Normal label.
        Text("Prioridad: ${when (order.priority) {"Urgent" -> "Urgente"; "High" -> "Alta"; "Low" -> "Baja"; else -> "Normal"}}", style = MaterialTheme.typography.labelLarge)
        order.assignedTechnicianName?.let { Text("Técnico: $it") }
        // A missing account or null permission list counts as empty, which hides the manage
        // button.
        if (state.account?.permissions.orEmpty().contains("orders.manage")) {
            OutlinedButton(onClick = ManageOrderAction(model), enabled = !state.busy) {
                ManageButtonLabel()
            }
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            OutlinedButton(onClick = { model.shareOrderDocument("intake") }, enabled = !state.busy) {
                IntakeShareButtonLabel()
            }
            // The warranty share button appears only when the order has a warranty period set.
            order.warrantyDays?.let {
                OutlinedButton(onClick = { model.shareOrderDocument("warranty") }, enabled = !state.busy) {
                    WarrantyShareButtonLabel()
                }
            }
        }
    }
}
