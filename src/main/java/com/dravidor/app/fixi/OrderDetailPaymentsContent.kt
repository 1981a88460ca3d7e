/*
 * Renders an order's payment section inside a column: a financial summary, one row per recorded
 * payment, and, for accounts allowed to sell, a form for registering a new payment. Everything is
 * read from FixiUiState, and every user action is forwarded to FixiViewModel. The form is gated in
 * sequence: permission, then an outstanding balance, then the editor being open. Confirming a
 * payment does not submit it directly; it hands a prompt and an action to the caller's
 * pendingConfirmation state.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.clickable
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.dravidor.app.core.designsystem.FixoraTheme

/**
 * pendingConfirmation holds a message paired with the action to run once the user accepts; null
 * means nothing is pending.
 */
@Composable
internal fun ColumnScope.OrderDetailPaymentsContent(state: FixiUiState, model: FixiViewModel, order: RepairOrder, pendingConfirmation: MutableState<Pair<String, () -> Unit>?>) {
    Column(
        Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text("Pagos y saldo", style = MaterialTheme.typography.titleMedium)
        val financials = state.orderFinancials
        // When orderFinancials is null, a notice replaces the summary, and the form below stays
        // hidden because the balance then counts as zero.
        if (financials != null) Text("Total: ${financials.currency} ${financials.total} · Pagado: ${financials.currency} ${financials.paid} · Saldo: ${financials.currency} ${financials.balanceDue}")
        else Text("No se pudo cargar el resumen financiero.", style = MaterialTheme.typography.bodySmall)
        state.orderPayments.forEach { payment ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "${payment.type} · ${payment.currency} ${payment.amount} · ${payment.method}${payment.reference?.let { " · $it" }.orEmpty()}",
                    Modifier.weight(1f),
                    style = MaterialTheme.typography.bodySmall,
                )
                // Only entries whose type is exactly "Payment" get a receipt link; any other type
                // is listed without one.
                if (payment.type == "Payment") {
                    Text(
                        "Recibo",
                        color = FixoraTheme.primaryOnSurface,
                        modifier = Modifier.clickable { model.shareOrderDocument("payment", paymentId = payment.id) }.padding(8.dp),
                    )
                }
            }
        }
        // A null account or null permissions becomes an empty set, which hides the form.
        if ("sales" !in (state.account?.permissions.orEmpty())) return@Column
        // Fully paid or overpaid orders show no form; for example, a balanceDue of 0.0 or -10.0
        // returns here.
        if ((financials?.balanceDue ?: 0.0) <= 0.0) return@Column
        // The same model call is wired whether the editor is open or closed; only the label
        // follows paymentEditorVisible.
        OutlinedButton(onClick = model::openPaymentEditor, enabled = !state.busy) {
            Text(if (state.paymentEditorVisible) "Cerrar registro de pago" else "Registrar pago")
        }
        if (!state.paymentEditorVisible) return@Column

        OutlinedTextField(
            state.paymentAmount,
            { model.onPaymentAmount(it) },
            Modifier.fillMaxWidth(),
            label = { Text("Monto a pagar (${financials?.currency ?: order.currency})") },
            singleLine = true,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
            listOf("Cash", "Transfer", "Card", "MercadoPago", "Other").forEach { method ->
                OutlinedButton(onClick = { model.onPaymentMethod(method) }, enabled = !state.busy) {
                    // The selected method is marked with a leading bullet.
                    Text(if (state.paymentMethod == method) "• $method" else method, maxLines = 1, softWrap = false)
                }
            }
        }
        OutlinedTextField(state.paymentReference, { model.onPaymentReference(it) }, Modifier.fillMaxWidth(), label = { Text("Referencia") }, singleLine = true)
        Text("El servidor valida el saldo y registra efectivo en la caja abierta.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        // A decimal comma is accepted, so "1500,50" parses as 1500.5; text that cannot be parsed
        // counts as 0.0, which keeps confirmation disabled.
        val parsedPayment = state.paymentAmount.replace(',', '.').toDoubleOrNull() ?: 0.0
        // For example, with a balanceDue of 2000, "2500" disables the button, while "2000" enables
        // it.
        val canConfirmPayment = !state.busy &&
            parsedPayment > 0.0 &&
            parsedPayment <= (financials?.balanceDue ?: 0.0)
        Button(
            { pendingConfirmation.value = "¿Registrar el pago de ${state.paymentAmount} ${financials?.currency ?: order.currency}? Verifica el monto antes de continuar." to { model.addOrderPayment() } },
            Modifier.testTag("order_payment_confirm"),
            enabled = canConfirmPayment,
        ) { Text("Confirmar pago") }
    }
}
