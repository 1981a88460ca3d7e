/*
 * Customers section: search and sync, the new-customer form and the customer cards; and one
 * customer's detail: summary, contact, the edit block, the customer's orders and devices, each
 * device editable in place.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Composable
internal fun CustomersScreen(state: FixiUiState, model: FixiViewModel) {
    WorkshopList(state, Modifier.testTag("customers")) {
        item { with(CustomersListItemContent(state, model)) { invoke() } }
        item { with(CustomersCardItem(state, model)) { invoke() } }
        items(state.customers, key = { it.id }) { customer ->
            Card(onClick = OpenCustomerClick(model, customer), enabled = !state.busy, modifier = Modifier.fillMaxWidth()) {
                Text(customer.fullName, Modifier.padding(start = 12.dp, top = 12.dp), style = MaterialTheme.typography.titleSmall)
                Text(customer.phone, Modifier.padding(start = 12.dp, bottom = 12.dp), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
internal fun CustomerDetailScreen(state: FixiUiState, model: FixiViewModel, summary: CustomerSummary) {
    val context = LocalContext.current
    val canManage = state.account?.permissions.orEmpty().contains("orders.manage")
    WorkshopList(state, Modifier.testTag("customer_detail")) {
        item { CustomerSummaryItem(summary)(this) }
        item { CustomerCardItem(summary.customer, context)(this) }
        if (state.customerEditorVisible) {
            item { CustomerDetailItem(state, model) }
        } else {
            item { OutlinedButton(onClick = model::startCustomerEdit, enabled = !state.busy) { Text("Editar cliente") } }
        }
        item { Text("Órdenes", style = MaterialTheme.typography.titleMedium) }
        items(summary.orders, key = { it.id }) { order ->
            Card(onClick = OpenOrderAction(model, order), modifier = Modifier.fillMaxWidth()) {
                Text("${order.code} · ${order.status} · ${order.deviceLabel}", Modifier.padding(start = 12.dp, top = 12.dp))
                Text("Saldo: ${workshopMoney(order.balance, order.currency)}", Modifier.padding(start = 12.dp, bottom = 12.dp), style = MaterialTheme.typography.bodySmall)
            }
        }
        item { Text("Equipos", style = MaterialTheme.typography.titleMedium) }
        items(summary.devices, key = { it.id }, contentType = CustomerDetailItemsLambda) { device ->
            // While a device is edited its card holds the form, so only the other cards are tappable.
            if (state.editingDevice?.id == device.id) {
                Card(Modifier.fillMaxWidth()) { DeviceCardContent(device, state, model) }
            } else {
                Card(onClick = OpenDeviceEditAction(model, device), enabled = canManage && !state.busy, modifier = Modifier.fillMaxWidth()) {
                    DeviceCardContent(device, state, model)
                }
            }
        }
    }
}
