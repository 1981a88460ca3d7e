/*
 * Serializable payload for an inventory adjustment; an omitted reason decodes as null.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class CreateInventoryAdjustmentRequest(
    val type: String,
    val deltaQuantity: Int,
    val reason: String? = null,
)
