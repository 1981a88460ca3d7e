/*
 * Customers section: the list with search and the new-customer form, and one customer's detail with its devices.
 */
package com.dravidor.app.fixi

import androidx.compose.runtime.Composable

@Composable
internal fun CustomersScreen(state: FixiUiState, model: FixiViewModel) {
    WorkshopList(state) { }
}

@Composable
internal fun CustomerDetailScreen(state: FixiUiState, model: FixiViewModel, summary: CustomerSummary) {
    WorkshopList(state) { }
}
