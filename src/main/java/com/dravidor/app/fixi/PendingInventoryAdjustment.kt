/*
 * Holds one quantity change for a shop item as a record that kotlinx can serialize.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * As a data class, equality compares all eight fields, including idempotencyKey and
 * startedAtEpochMillis.
 */
@Serializable
data class PendingInventoryAdjustment(
    val userId: String,
    val shopId: String,
    val itemId: String,
    val type: String,
    val deltaQuantity: Int,
    val reason: String?,
    val idempotencyKey: String,
    val startedAtEpochMillis: Long
)
