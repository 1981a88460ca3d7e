/*
 * Serializable sale line: quantity is required, item, description and unit price may be null, and
 * discount defaults to zero.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class SaleLineRequest(
    val inventoryItemId: String? = null,
    val description: String? = null,
    val quantity: Int,
    val unitPrice: Double? = null,
    val discountAmount: Double = 0.0,
)
