/*
 * Holds one signed quantity change to an inventory item, serialized with kotlinx.serialization.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Nullable fields default to null, so JSON that omits them still decodes.
 */
@Serializable
data class InventoryAdjustment(
    val id: String,
    val inventoryItemId: String,
    val type: String,
    val deltaQuantity: Int,
    val reason: String? = null,
    val repairOrderId: String? = null,
    val createdByUserId: String,
    val createdAtUtc: String,
    val referenceType: String? = null,
    val referenceId: String? = null
)
