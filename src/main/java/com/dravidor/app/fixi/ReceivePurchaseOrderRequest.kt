/*
 * Kotlinx-serializable request body holding the list of purchase order lines to receive.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class ReceivePurchaseOrderRequest(
    val lines: List<ReceivePurchaseOrderLine>,
)
