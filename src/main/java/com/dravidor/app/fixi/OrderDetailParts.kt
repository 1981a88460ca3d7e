/*
 * The small parts of the order detail: the summary card body, the button labels, the manage
 * action, the quick-note button, the card bodies of history entries and notes, and the label of
 * the operations-hub button.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun OrderDetailCardContent(order: RepairOrder) {
    Column(Modifier.padding(14.dp)) {
        Text("${order.code} · ${order.statusLabel}", style = MaterialTheme.typography.titleMedium)
        Text("${order.customerName} · ${order.customerPhone}")
        Text(order.deviceLabel, style = MaterialTheme.typography.bodyMedium)
        Text(order.issueDescription, style = MaterialTheme.typography.bodySmall)
        Text("Total: ${workshopMoney(order.totalAmount, order.currency)} · Saldo: ${workshopMoney(order.balanceDue, order.currency)}", style = MaterialTheme.typography.labelLarge)
        order.notes?.takeIf { it.isNotBlank() }?.let { Text("Notas: $it", style = MaterialTheme.typography.bodySmall) }
        if (order.underWarranty) Text("En garantía", style = MaterialTheme.typography.labelMedium)
    }
}

@Composable
internal fun DialButtonLabel() = Text("Llamar")

@Composable
internal fun WhatsAppButtonLabel() = Text("WhatsApp")

@Composable
internal fun ManageButtonLabel() = Text("Editar orden")

@Composable
internal fun IntakeShareButtonLabel() = Text("Compartir recepción")

@Composable
internal fun WarrantyShareButtonLabel() = Text("Compartir garantía")

@Composable
internal fun ParityButtonLabel() = Text("Operaciones de esta orden")

internal class ManageOrderAction(private val model: FixiViewModel) : () -> Unit {
    override fun invoke() = model.openOrderEditor()
}

internal class NoteButtonAction(private val model: FixiViewModel, private val text: String) : () -> Unit {
    override fun invoke() {
        model.addOrderNote(text)
    }
}

/**
 * The bodies below are plain composable lambdas, not classes that implement a composable function
 * type: the Compose compiler gives such a class a bridge that a caller of the function type cannot
 * reach (AbstractMethodError). Screens call the pieces built that way through their
 * own invoke instead of passing them on as content.
 */
internal fun NoteButtonLabel(text: String): @Composable RowScope.() -> Unit = { Text(text) }

internal fun OrderHistoryItemBody(item: OrderHistoryItem): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(12.dp)) {
        Text("${item.fromStatus} → ${item.toStatus}", style = MaterialTheme.typography.titleSmall)
        Text(listOfNotNull(item.changedAtUtc, item.changedByName, item.reason).joinToString(" · "), style = MaterialTheme.typography.bodySmall)
    }
}

internal fun RepairOrderNoteBody(note: RepairOrderNote): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(12.dp)) {
        Text(note.body)
        Text(listOfNotNull(note.createdByName, note.createdAtUtc).joinToString(" · "), style = MaterialTheme.typography.labelSmall)
    }
}
