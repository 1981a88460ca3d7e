/*
 * Holds one cash movement record, with plain and signed amounts, currency, an optional related
 * entity, its creator and UTC creation time.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Properties that default to null may be left out of the input when decoding.
 */
@Serializable
data class CashMovement(
    val id: String,
    val type: String,
    val method: String,
    val amount: Double,
    val signedAmount: Double,
    val currency: String,
    val description: String,
    val category: String? = null,
    val relatedEntityType: String? = null,
    val relatedEntityId: String? = null,
    val createdByUserId: String,
    val createdByName: String? = null,
    val createdAtUtc: String,
)
