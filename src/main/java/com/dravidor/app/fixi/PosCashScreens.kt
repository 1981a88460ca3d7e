/*
 * The point of sale and the cash register screens.
 */
package com.dravidor.app.fixi

import androidx.compose.runtime.Composable

@Composable
internal fun PosScreen(state: FixiUiState, model: FixiViewModel) {
    WorkshopList(state) { }
}

@Composable
internal fun CashRegisterScreen(state: FixiUiState, model: FixiViewModel) {
    WorkshopList(state) { }
}
