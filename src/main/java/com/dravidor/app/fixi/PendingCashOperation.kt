/*
 * Holds one cash operation's fields as an immutable record that kotlinx.serialization can encode
 * and decode.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Decoding fails unless every property without a default, including nullable currency, is present.
 */
@Serializable
data class PendingCashOperation(
    val action: String,
    val userId: String,
    val shopId: String,
    val sessionId: String? = null,
    val amount: Double,
    val currency: String?,
    val type: String? = null,
    val method: String? = null,
    val description: String? = null,
    val category: String? = null,
    val notes: String? = null,
    val idempotencyKey: String,
    val startedAtEpochMillis: Long,
)
