/*
 * The point of sale (catalog search, cart, customer, payment method, checkout and the ticket of
 * the last sale) and the cash register (open, movements, close, last closed session). A sale or
 * cash operation whose answer was lost stays pending and the next attempt resends it.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * Each pair holds the method code passed to onPosPaymentMethod and compared with
 * state.posPaymentMethod, and the label the chip shows.
 */
private val posMethods = listOf("Cash" to "Efectivo", "Card" to "Tarjeta", "Transfer" to "Transferencia")

@Composable
internal fun PosScreen(state: FixiUiState, model: FixiViewModel) {
    // Open flag of the customer menu. It has no remember key, so it lasts for as long as this
    // screen stays composed.
    val posCustomerMenu = remember { mutableStateOf(false) }
    WorkshopList(state, Modifier.testTag("pos")) {
        item { TextButton(onClick = OpenCashRegisterAction(model)) { Text("Ir a caja") } }
        item { OutlinedTextField(state.posQuery, model::searchCatalog, Modifier.fillMaxWidth(), label = { Text("Buscar en catálogo") }, singleLine = true) }
        // One item per catalog result, built from state.catalog.
        items(state.catalog.size) { index -> CatalogItemCardItem(state.catalog, state, model)(this, index) }
        item { Text("Carrito", style = MaterialTheme.typography.titleMedium) }
        // Cart lines are keyed by item id, so each item must appear at most once in state.cart;
        // Compose rejects duplicate keys.
        items(state.cart, key = { it.item.id }) { line ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // The line total is the price times the quantity, and a missing price counts as 0.
                // For example, 12.5 × 3 shows 37.5 in the item's currency.
                Text("${line.item.name} × ${line.quantity} · ${workshopMoney((line.item.salePrice ?: 0.0) * line.quantity, line.item.currency.orEmpty())}", Modifier.weight(1f))
                // Each tap changes the quantity by one step through the model; what happens at
                // zero is decided there.
                OutlinedButton(onClick = { model.changeCartQuantity(line.item.id, -1) }, enabled = !state.busy) { Text("−") }
                OutlinedButton(onClick = { model.changeCartQuantity(line.item.id, 1) }, enabled = !state.busy) { Text("+") }
            }
        }
        // Sums the same per-line products as above. For example, 10.0 × 2 plus a priceless item ×
        // 1 gives 20.0.
        val total = state.cart.sumOf { (it.item.salePrice ?: 0.0) * it.quantity }
        // The total's currency is taken from the first cart line's item, else from the first
        // catalog item, else empty. A cart that mixes currencies is shown under the first line's
        // currency.
        item { Text("Total: ${workshopMoney(total, (state.cart.firstOrNull()?.item ?: state.catalog.firstOrNull())?.currency.orEmpty())}", style = MaterialTheme.typography.titleMedium) }
        item { MoreScreenMenuLambda(state, posCustomerMenu, model)(this) }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // A chip is selected when state.posPaymentMethod equals its code; an unknown code
                // leaves all three unselected.
                posMethods.forEach { (method, label) ->
                    FilterChip(selected = state.posPaymentMethod == method, onClick = { model.onPosPaymentMethod(method) }, label = { Text(label) })
                }
            }
        }
        // The warning appears only while a sale is waiting to be resent.
        if (state.posSalePending) item { Text("Hay una venta sin confirmar: el siguiente cobro la reenvía con la misma clave.", color = MaterialTheme.colorScheme.error) }
        item {
            // A pending sale keeps the button enabled even with an empty cart, so it can be
            // retried, and the label switches to the retry text. Otherwise it needs a non-empty
            // cart and no running request.
            Button(onClick = model::checkout, enabled = !state.busy && (state.cart.isNotEmpty() || state.posSalePending), modifier = Modifier.fillMaxWidth()) {
                Text(if (state.posSalePending) "Reintentar venta pendiente" else "Cobrar")
            }
        }
        // The last sale's line and its share button show only after a sale. The ticket is
        // requested with the document type "ticket" and the sale id.
        state.lastSale?.let { sale ->
            item { Text("Última venta ${sale.code} · ${workshopMoney(sale.total, sale.currency)}") }
            item { OutlinedButton(onClick = { model.shareOrderDocument("ticket", sale.id) }, enabled = !state.busy) { Text("Compartir ticket") } }
        }
    }
}

/**
 * Holds the same codes and labels as posMethods, used for cash movements.
 */
private val cashMethods = listOf("Cash" to "Efectivo", "Card" to "Tarjeta", "Transfer" to "Transferencia")

@Composable
internal fun CashRegisterScreen(state: FixiUiState, model: FixiViewModel) {
    WorkshopList(state, Modifier.testTag("cash")) {
        item {
            Row {
                TextButton(onClick = OpenPosAction(model)) { Text("Punto de venta") }
                TextButton(onClick = OpenReportsAction(model)) { Text("Reportes") }
            }
        }
        // Shown whether the register is open or closed, since a lost open or close request can be
        // pending in either case.
        if (state.cashOperationPending) item { Text("Hay una operación de caja sin confirmar: el siguiente intento la reenvía con la misma clave.", color = MaterialTheme.colorScheme.error) }
        val session = state.cashSession
        // A null session means the register is closed, so the opening form is shown; otherwise the
        // open session and its movements are shown.
        if (session == null) {
            item { Text("La caja está cerrada.", style = MaterialTheme.typography.titleMedium) }
            item { OutlinedTextField(state.cashOpeningAmount, CashOpeningAmountFunction(model), Modifier.fillMaxWidth(), label = { Text("Monto inicial") }, singleLine = true) }
            item { OutlinedTextField(state.cashCurrency, CashCurrencyFunction(model), Modifier.fillMaxWidth(), label = { Text("Moneda") }, singleLine = true) }
            item { OutlinedTextField(state.cashNotes, CashNotesFunction(model), Modifier.fillMaxWidth(), label = { Text("Notas de apertura") }) }
            item {
                // The amount is read with the comma taken as a decimal point. "1,5" becomes 1.5
                // and "0" is allowed, while text that does not parse becomes -1.0, which keeps the
                // button disabled.
                Button(
                    onClick = OpenCashSessionFunction(model),
                    enabled = !state.busy && (state.cashOpeningAmount.replace(',', '.').toDoubleOrNull() ?: -1.0) >= 0,
                ) { Text("Abrir caja") }
            }
        } else {
            item {
                Text(
                    "Caja #${session.number} abierta · inicial ${workshopMoney(session.openingCash, session.currency)}${session.openedByName?.let { " · $it" }.orEmpty()}",
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // A session with null movements shows none.
            val movements = session.movements.orEmpty()
            items(movements.size) { index -> CashMovementText(movements[index])(this) }
            item { Text("Nuevo movimiento", style = MaterialTheme.typography.titleMedium) }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The type chips (Income or Expense) and the method chips share one row, and
                    // each group marks the value held in state.
                    listOf("Income" to "Ingreso", "Expense" to "Gasto").forEach { (type, label) ->
                        FilterChip(selected = state.cashMovementType == type, onClick = { model.onCashMovementType(type) }, label = { Text(label) })
                    }
                    cashMethods.forEach { (method, label) ->
                        FilterChip(selected = state.cashMovementMethod == method, onClick = { model.onCashMovementMethod(method) }, label = { Text(label) })
                    }
                }
            }
            item { OutlinedTextField(state.cashMovementAmount, model::onCashMovementAmount, Modifier.fillMaxWidth(), label = { Text("Monto") }, singleLine = true) }
            item { OutlinedTextField(state.cashMovementDescription, model::onCashMovementDescription, Modifier.fillMaxWidth(), label = { Text("Concepto") }, singleLine = true) }
            item { OutlinedTextField(state.cashMovementCategory, model::onCashMovementCategory, Modifier.fillMaxWidth(), label = { Text("Categoría") }, singleLine = true) }
            item {
                // The amount must parse, with a comma as decimal point, to more than 0, and text
                // that does not parse counts as 0.0. So "0,0" or "abc" keeps the button disabled,
                // as does a blank description.
                Button(
                    onClick = model::addCashMovement,
                    enabled = !state.busy && (state.cashMovementAmount.replace(',', '.').toDoubleOrNull() ?: 0.0) > 0 && state.cashMovementDescription.isNotBlank(),
                ) { Text("Registrar movimiento") }
            }
            // Confirms the last movement registered, using its signed amount and currency.
            state.lastCashMovement?.let { item { Text("Registrado: ${it.description} · ${it.currency} ${it.signedAmount}") } }
            // The closing controls are added only while a session is open.
            item { CashClosingItem(state, model, session)(this) }
        }
        // The last closed session is listed whenever it is known, whether the register is open or
        // closed now.
        state.lastClosedSession?.let { closed -> item { LastClosedSessionText(closed)(this) } }
    }
}
