/*
 * Orders section: the list with search and paging, the board by status, and the detail of one order with its quotes, payments, checklists, history, notes and evidence.
 */
package com.dravidor.app.fixi

import androidx.compose.runtime.Composable

@Composable
internal fun OrdersScreen(state: FixiUiState, model: FixiViewModel) {
    WorkshopList(state) { }
}

@Composable
internal fun OrderBoardScreen(state: FixiUiState, model: FixiViewModel) {
    WorkshopList(state) { }
}

@Composable
internal fun OrderDetailScreen(state: FixiUiState, model: FixiViewModel, order: RepairOrder) {
    WorkshopList(state) { }
}
