/*
 * The new-reception flow: customer, device, issue and checklist, then the order.
 */
package com.dravidor.app.fixi

import androidx.compose.runtime.Composable

@Composable
internal fun ReceptionScreen(state: FixiUiState, model: FixiViewModel) {
    WorkshopList(state) { }
}
