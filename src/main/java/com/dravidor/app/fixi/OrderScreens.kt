/*
 * Orders section: the list with search and paging, the board by status, and the detail of one
 * order with its status actions, documents, editor, technician, quotes, payments, checklists,
 * warranty claim, history, notes and evidence. Actions that need a yes from the user (approving or
 * rejecting a quote, a payment, QA approval) wait in a confirmation holder until the dialog is
 * accepted.
 */
package com.dravidor.app.fixi

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * Items go in this order: the search field, the button row, an empty-list message, one row per
 * order, then the load-more button. Typing goes to model.onOrderQuery, and the field shows
 * state.orderQuery, so the text on screen is whatever the state holds.
 */
@Composable
internal fun OrdersScreen(state: FixiUiState, model: FixiViewModel) {
    WorkshopList(state, Modifier.testTag("orders")) {
        item {
            OutlinedTextField(state.orderQuery, model::onOrderQuery, Modifier.fillMaxWidth(), label = { Text("Buscar orden") }, singleLine = true)
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = model::openOrderBoard, enabled = !state.busy) { Text("Ver tablero") }
                // A missing account gives an empty permission list through orEmpty, so "Recibir
                // equipo" is hidden until an account with exactly "orders.manage" is loaded.
                if (state.account?.permissions.orEmpty().contains("orders.manage")) {
                    OutlinedButton(onClick = model::startReception, enabled = !state.busy) { Text("Recibir equipo") }
                }
            }
        }
        // The message needs both an empty list and no running request, so it does not show while a
        // search is still loading.
        if (state.orders.isEmpty() && !state.busy) item { Text("No hay órdenes que coincidan.") }
        // The order rows get a key taken from each order's id and a content type built from the
        // same list. Compose requires lazy keys to be unique, so two orders with the same id in
        // state.orders would fail here.
        items(
            state.orders.size,
            OrderListKeyAt({ it.id }, state.orders),
            OrderListContentTypeAt(OrderListNoContentType, state.orders),
        ) { index -> OrderListItem(state.orders, model)(this, index) }
        // The load-more item is added only while state.hasMoreOrders is true, so it disappears
        // after the last page.
        if (state.hasMoreOrders) item { WorkshopOrdersButtonItem(model, state)(this) }
    }
}

@Composable
internal fun OrderBoardScreen(state: FixiUiState, model: FixiViewModel) {
    // With no board loaded, columns is empty and the row shows nothing.
    val columns = state.orderBoard?.columns.orEmpty()
    LazyRow(
        Modifier.fillMaxSize().padding(12.dp).testTag("order_board"),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Each board column is keyed by its status, so two columns with the same status would
        // clash.
        items(
            columns.size,
            BoardListKeyAt({ it.status }, columns),
            BoardListContentTypeAt(BoardListNoContentType, columns),
        ) { index -> BoardListColumnItem(columns, model)(this, index) }
    }
}

/** Ready-made notes a technician adds with one tap. */
private val quickNotes = listOf("Cliente notificado", "Esperando refacción", "Equipo probado")

@Composable
internal fun OrderDetailScreen(state: FixiUiState, model: FixiViewModel, order: RepairOrder) {
    val context = LocalContext.current
    // Holds the prompt and the action of a confirmation that is waiting; null means no dialog. It
    // is keyed on order.id, so switching to another order drops any waiting confirmation, and a
    // prompt raised on one order cannot run while another is shown.
    val pendingConfirmation = remember(order.id) { mutableStateOf<Pair<String, () -> Unit>?>(null) }
    // Open flag of the technician menu, also reset when order.id changes.
    val technicianMenu = remember(order.id) { mutableStateOf(false) }
    // Uses the same permission check as the orders list; it gates the editor below.
    val canManage = state.account?.permissions.orEmpty().contains("orders.manage")
    WorkshopList(state, Modifier.testTag("order_detail")) {
        item { with(OrderDetailItem(order, state, model, context)) { Content() } }
        // The status row is added only when the order has allowed next statuses, with one button
        // per status, and each button is disabled while busy.
        if (order.allowedNextStatuses.isNotEmpty()) {
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    order.allowedNextStatuses.forEach { status ->
                        OutlinedButton(onClick = OrderDetailStatusAction(model, status), enabled = !state.busy) { OrderDetailStatusText(status)(this) }
                    }
                }
            }
        }
        // The last status change is shown only when it belongs to this order, so a change made on
        // another order never appears here.
        state.lastStatusChange?.takeIf { it.orderId == order.id }?.let { change ->
            item { Text(change.suggestedMessage, style = MaterialTheme.typography.bodySmall) }
            // The open button is added only when the change carries a WhatsApp URL; the string is
            // parsed as a Uri when this composes.
            change.whatsAppUrl?.let { url -> item { OrderDetailOpenButton(context, Uri.parse(url))(this) } }
        }
        // Both the editor card and the technician item need the visibility flag and the
        // permission. A user without "orders.manage" never sees them, even when orderEditorVisible
        // is set.
        if (state.orderEditorVisible && canManage) {
            item(content = OrderEditorCard(state, model).content)
            item { OrderDetailCardItem(model, state, order, technicianMenu)(this) }
        }
        // Quotes receive the shared holder, so approving or rejecting a quote goes through
        // ConfirmationDialog and is not run at once.
        item { Card(Modifier.fillMaxWidth()) { OrderDetailQuotesContent(state, order, model, pendingConfirmation)(this) } }
        item {
            Card(Modifier.fillMaxWidth()) {
                OrderDetailPaymentsContent(state, model, order, pendingConfirmation)
                // While a payment is still unconfirmed, this warning sits under the payments
                // content in the same card.
                if (state.paymentPending) {
                    Text(
                        "Hay un pago sin confirmar: el siguiente intento lo reenvía con la misma clave.",
                        Modifier.padding(horizontal = 12.dp, vertical = 6.dp), color = MaterialTheme.colorScheme.error,
                    )
                }
            }
        }
        item { Card(Modifier.fillMaxWidth()) { OrderDetailReceptionColumn(state, model) } }
        // The QA checklist uses the same confirmation holder, so only one confirmation can wait at
        // a time across quotes, payments and QA.
        item { Card(Modifier.fillMaxWidth()) { with(QaChecklistContent(state, model, pendingConfirmation)) { Content() } } }
        // The warranty claim card appears only for orders marked underWarranty.
        if (order.underWarranty) item { WarrantyClaimCard(state, model) }
        item { Text("Historial", style = MaterialTheme.typography.titleMedium) }
        // Pieces that implement a composable function type are run through their own invoke:
        // the bridge the Compose compiler gives such a class is not callable through the type.
        items(state.orderHistory.size) { OrderHistoryItemContent(state.orderHistory)(this, it) }
        item { Text("Notas", style = MaterialTheme.typography.titleMedium) }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(state.noteDraft, model::onNoteDraft, Modifier.weight(1f), label = { Text("Nueva nota") })
                // NoteButtonAction takes the draft as it stands at this composition. The button is
                // enabled only when nothing is running and the draft has non-space text.
                Button(onClick = NoteButtonAction(model, state.noteDraft), enabled = !state.busy && state.noteDraft.isNotBlank()) { Text("Agregar") }
            }
        }
        // Each quick note is its own item, built from the fixed quickNotes list.
        items(quickNotes.size) { StringItemContent(quickNotes, state, model)(this, it) }
        items(state.orderNotes.size) { NoteItemContent(state.orderNotes)(this, it) }
        item { Text("Evidencias", style = MaterialTheme.typography.titleMedium) }
        items(state.orderEvidence.size) { EvidenceItemContent(state.orderEvidence, model)(this, it) }
        item { with(OrderParityItem(model, state)) { Content() } }
    }
    // The dialog is composed after the list, outside it, and reads the same holder that the quote,
    // payment and QA pieces fill.
    ConfirmationDialog(pendingConfirmation)
}

@Composable
private fun WarrantyClaimCard(state: FixiUiState, model: FixiViewModel) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The toggle's label comes from the state, so it follows warrantyClaimEditorVisible.
            OutlinedButton(onClick = ToggleWarrantyClaimEditorAction(model), enabled = !state.busy, content = WarrantyClaimToggleLabel(state).content)
            if (state.warrantyClaimEditorVisible) {
                OutlinedTextField(state.warrantyClaimDescription, WarrantyClaimDescriptionChange(model), Modifier.fillMaxWidth(), label = { Text("Falla reportada en garantía") })
                OutlinedTextField(state.warrantyClaimNotes, WarrantyClaimNotesChange(model), Modifier.fillMaxWidth(), label = { Text("Notas del reingreso") })
                // The trimmed description needs at least 5 characters. For example, "  pant "
                // trims to "pant", which is 4, so the button stays disabled.
                Button(onClick = CreateWarrantyClaimAction(model), enabled = !state.busy && state.warrantyClaimDescription.trim().length >= 5) {
                    Text("Crear orden de garantía")
                }
            }
        }
    }
}

/** Shows the waiting prompt; its action runs only when the user accepts. */
@Composable
internal fun ConfirmationDialog(pending: MutableState<Pair<String, () -> Unit>?>) {
    // When no confirmation is waiting, it returns at once and nothing is drawn; otherwise the pair
    // is split into the prompt and the action.
    val (prompt, action) = pending.value ?: return
    // Confirm clears the holder before it runs the action, so the dialog closes and the action
    // runs once for that tap. Dismissing outside the dialog or pressing Cancel only clears the
    // holder, so the action never runs.
    AlertDialog(
        onDismissRequest = { pending.value = null },
        text = { Text(prompt) },
        confirmButton = {
            Button(onClick = { pending.value = null; action() }, modifier = Modifier.testTag("confirm_accept")) { Text("Confirmar") }
        },
        dismissButton = { TextButton(onClick = { pending.value = null }) { Text("Cancelar") } },
    )
}
