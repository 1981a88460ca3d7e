/*
 * The point of sale's parts: a catalog card body, the click that adds an item to the cart, and
 * the customer picker's button label and menu. The bodies are plain composable lambdas: a class
 * implementing a composable function type compiles here without the generic invoke bridge that
 * Card, OutlinedButton and DropdownMenu call, and fails at run time.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal fun CatalogItemContent(item: PosCatalogItem, state: FixiUiState): @Composable ColumnScope.() -> Unit = {
    val inCart = state.cart.firstOrNull { it.item.id == item.id }?.quantity ?: 0
    Column(Modifier.padding(12.dp)) {
        Text(item.name, style = MaterialTheme.typography.titleSmall)
        Text(
            listOfNotNull(item.sku, item.salePrice?.let { workshopMoney(it, item.currency.orEmpty()) }, if (item.trackStock) "Disponibles: ${item.available}" else null)
                .joinToString(" · "),
            style = MaterialTheme.typography.bodySmall,
        )
        if (inCart > 0) Text("En el carrito: $inCart", style = MaterialTheme.typography.labelMedium)
    }
}

internal class CatalogItemClickAction(private val model: FixiViewModel, private val item: PosCatalogItem) : () -> Unit {
    override fun invoke() = model.addToCart(item)
}

internal fun MoreScreenButtonContent(state: FixiUiState): @Composable RowScope.() -> Unit = {
    Text("Cliente: ${state.posCustomer?.fullName ?: "Público en general"}")
}

internal fun MoreScreenMenuContent(
    model: FixiViewModel,
    state: FixiUiState,
    posCustomerMenu: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    DropdownMenuItem(text = { Text("Público en general") }, onClick = { model.selectPosCustomer(null); posCustomerMenu.value = false })
    state.customers.forEach { customer ->
        DropdownMenuItem(
            text = { Text("${customer.fullName} · ${customer.phone}") },
            onClick = { model.selectPosCustomer(customer); posCustomerMenu.value = false },
        )
    }
}
