/*
 * Renders the quotes section of a repair order's detail screen as a Compose column. It reads
 * everything from a FixiUiState snapshot and the RepairOrder, and sends every user action to
 * FixiViewModel, so the view changes only when the model publishes a new state. Approve and reject
 * do not call the model directly: they write a prompt and a deferred action into the shared
 * pendingConfirmation holder, for whatever reads that holder to show and run. Every button is
 * disabled while state.busy is true, so no action can start from here while that flag is set.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Implements the composable ColumnScope extension function type, so an instance can be passed
 * where column content is expected; invoke receives the scope but lays out its content in its own
 * padded Column.
 */
internal class OrderDetailQuotesContent(
    private val state: FixiUiState,
    private val order: RepairOrder,
    private val model: FixiViewModel,
    private val pendingConfirmation: MutableState<Pair<String, () -> Unit>?>,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text("Cotizaciones", style = MaterialTheme.typography.titleMedium)
            // Each quote becomes its own block, in list order, with a header that joins version,
            // status label, currency and total exactly as stored.
            state.orderQuotes.forEach { quote ->
                Column(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        "Versión ${quote.version} · ${quote.statusLabel} · ${quote.currency} ${quote.total}",
                        style = MaterialTheme.typography.titleSmall
                    )
                    quote.items.forEach { line ->
                        Text(
                            "${line.description} · ${line.quantity} × ${line.unitPrice}",
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    quote.notes?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    // Sharing is offered for every quote whatever its status or the user's
                    // permissions, keyed by the "quote" document type and the quote id.
                    OutlinedButton(
                        onClick = { model.shareOrderDocument("quote", quote.id) },
                        enabled = !state.busy
                    ) { Text("Compartir") }
                    // A null account yields an empty permission set, so without an account the
                    // work actions below never appear.
                    val permissions = state.account?.permissions.orEmpty()
                    if ("orders.work" in permissions) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Sending is offered only for a Draft quote; a Sent quote shows only
                            // the decision buttons, and any other status shows none.
                            if (quote.status == "Draft") {
                                OutlinedButton(
                                    onClick = { model.sendQuote(quote.id) },
                                    enabled = !state.busy
                                ) { Text("Enviar") }
                            }
                            // Both decisions share one holder, so pressing Rechazar after Aprobar
                            // replaces the pending prompt and action instead of queuing a second
                            // one.
                            if (quote.status == "Draft" || quote.status == "Sent") {
                                // The decision is only applied once the user confirms it.
                                OutlinedButton(
                                    onClick = {
                                        pendingConfirmation.value =
                                            "¿Marcar esta cotización como aprobada?" to { model.decideQuote(quote.id, true) }
                                    },
                                    enabled = !state.busy
                                ) { Text("Aprobar") }
                                OutlinedButton(
                                    onClick = {
                                        pendingConfirmation.value =
                                            "¿Rechazar esta cotización?" to { model.decideQuote(quote.id, false) }
                                    },
                                    enabled = !state.busy
                                ) { Text("Rechazar") }
                            }
                        }
                    }
                }
            }
            // Placed after the loop so the heading still shows, followed by this message, when the
            // list is empty.
            if (state.orderQuotes.isEmpty()) {
                Text("No hay cotizaciones guardadas.", style = MaterialTheme.typography.bodySmall)
            }
            val permissions = state.account?.permissions.orEmpty()
            // New quotes can be started only by users with "orders.work", and never on an order
            // whose status is Delivered or Cancelled.
            if ("orders.work" in permissions && order.status !in setOf("Delivered", "Cancelled")) {
                OutlinedButton(
                    onClick = model::openQuoteEditor,
                    enabled = !state.busy
                ) { quoteEditorButtonLabel(state) }
                if (state.quoteEditorVisible) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The kind keys are fixed literals passed to the model as they are;
                        // quoteKindLabel gets the same key plus the state to build each button's
                        // text.
                        listOf("Labor", "Part", "Other").forEach { kind ->
                            OutlinedButton(
                                onClick = { model.onQuoteKind(kind) },
                                enabled = !state.busy
                            ) { quoteKindLabel(state, kind) }
                        }
                    }
                    OutlinedTextField(
                        value = state.quoteDescription,
                        onValueChange = model::onQuoteDescription,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Descripción") },
                        singleLine = true
                    )
                    OutlinedTextField(
                        value = state.quotePrice,
                        onValueChange = model::onQuotePrice,
                        modifier = Modifier.fillMaxWidth(),
                        label = { orderDetailPriceLabel(order) },
                        singleLine = true
                    )
                    // Saving needs a trimmed description of at least two characters and a
                    // non-blank price that parses, with a dot or a comma, and is not negative. For
                    // example, "-3" and "abc" disable the button, and "" is stopped by the blank check.
                    Button(
                        onClick = model::saveQuote,
                        enabled = !state.busy &&
                            state.quoteDescription.trim().length >= 2 &&
                            (state.quotePrice.replace(',', '.').toDoubleOrNull() ?: -1.0) >= 0.0 &&
                            state.quotePrice.isNotBlank()
                    ) { Text("Guardar cotización") }
                }
            }
        }
    }
}
