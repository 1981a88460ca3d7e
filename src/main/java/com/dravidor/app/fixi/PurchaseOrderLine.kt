/*
 * Serializable purchase order line: linked inventory item, ordered and received counts, unit cost
 * and a stored line total.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class PurchaseOrderLine(
    val id: String,
    val inventoryItemId: String,
    val description: String,
    val quantity: Int,
    val unitCost: Double,
    val receivedQuantity: Int,
    val lineTotal: Double
)
