/*
 * Serializable record for one quote line: kind, description, quantity and unit price.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Inventory item and warranty days default to null, so input may omit them.
 */
@Serializable
data class QuoteItemRequest(
    val kind: String,
    val description: String,
    val quantity: Double,
    val unitPrice: Double,
    val inventoryItemId: String? = null,
    val warrantyDays: Int? = null,
)
