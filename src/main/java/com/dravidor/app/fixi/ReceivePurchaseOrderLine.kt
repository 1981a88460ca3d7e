/*
 * Serializable pair naming a purchase order line and the quantity received.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class ReceivePurchaseOrderLine(
    val lineId: String,
    val quantity: Int,
)
