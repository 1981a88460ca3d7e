/*
 * Renders one purchase order as a padded column with a header, a supplier-and-total line, and one
 * progress line per order line. The order's status string decides which controls appear. "Draft"
 * shows only a send button. "Ordered" and "PartiallyReceived" add a quantity field under each line
 * and a receive button. Typed quantities are kept in state.purchaseReceiptQuantities, keyed by
 * line id and written through model.updatePurchaseReceiptQuantity. The receive button reads that
 * same map to decide whether it is enabled.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

internal class PurchaseOrderContent private constructor(
    private val order: PurchaseOrder,
    private val model: FixiViewModel,
    private val state: FixiUiState
) {
    @Composable
    fun ColumnScope.Content() {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(order.code + " · " + order.status, style = MaterialTheme.typography.titleSmall)
            // A null supplier name shows the fixed label "Proveedor" instead.
            Text((order.supplierName ?: "Proveedor") + " · " + order.currency + " " + order.total)
            order.lines.forEach { line ->
                Text(
                    line.description + " · " + line.receivedQuantity + "/" + line.quantity + " recibidas",
                    style = MaterialTheme.typography.bodySmall
                )
                if (order.status == "Ordered" || order.status == "PartiallyReceived") {
                    // A line with no entry in the map shows an empty field.
                    OutlinedTextField(
                        value = state.purchaseReceiptQuantities[line.id].orEmpty(),
                        onValueChange = { model.updatePurchaseReceiptQuantity(line.id, it) },
                        modifier = Modifier.fillMaxWidth().testTag("receive_" + line.id),
                        label = { Text("Cantidad a recibir") },
                        singleLine = true
                    )
                }
            }
            if (order.status == "Draft") {
                // Disabled while state.busy is true, so the order cannot be sent twice.
                OutlinedButton(onClick = { model.markPurchaseOrdered(order.id) }, enabled = !state.busy) {
                    Text("Enviar al proveedor")
                }
            }
            if (order.status == "Ordered" || order.status == "PartiallyReceived") {
                // Enabled only when not busy and at least one line's text parses to a positive
                // integer. Blank, non-numeric and "0" entries count as 0, so the entries "", "abc"
                // and "3" enable it, while "" and "0" alone do not.
                Button(onClick = { model.receivePurchaseGoods(order) }, modifier = Modifier.testTag("receive_" + order.id), enabled = !state.busy && order.lines.any { (state.purchaseReceiptQuantities[it.id]?.toIntOrNull() ?: 0) > 0 }) {
                    Text("Registrar recepción")
                }
            }
        }
    }

    companion object {
        /**
         * The order as the Card's content slot: a plain composable lambda, since a class that
         * implements a composable function type lacks the generic invoke bridge Card calls.
         */
        operator fun invoke(order: PurchaseOrder, model: FixiViewModel, state: FixiUiState): @Composable ColumnScope.() -> Unit =
            { with(PurchaseOrderContent(order, model, state)) { Content() } }
    }
}
