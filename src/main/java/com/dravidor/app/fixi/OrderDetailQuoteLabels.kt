/*
 * Labels of the quote editor: the open/close button, the kind buttons (the chosen one marked) and
 * the price field in the order's currency.
 */
package com.dravidor.app.fixi

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun quoteEditorButtonLabel(state: FixiUiState) = Text(if (state.quoteEditorVisible) "Cerrar cotización" else "Nueva cotización")

@Composable
internal fun quoteKindLabel(state: FixiUiState, kind: String) {
    val label = when (kind) {
        "Labor" -> "Mano de obra"
        "Part" -> "Refacción"
        else -> "Otro"
    }
    Text(if (state.quoteKind == kind) "• $label" else label, maxLines = 1)
}

@Composable
internal fun orderDetailPriceLabel(order: RepairOrder) = Text("Precio (${order.currency})")
