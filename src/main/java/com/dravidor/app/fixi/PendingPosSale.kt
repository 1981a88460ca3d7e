package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * A POS sale body waiting to be submitted. The full wire body is stored so a
 * retry sends the same request.
 */
@Serializable
data class PendingPosSale(
    val userId: String,
    val shopId: String,
    val body: CreateSaleRequest,
    /** Idempotency key of this checkout. */
    val idempotencyKey: String,
    /** Epoch millis when the checkout attempt started, kept as a primitive rather than an Instant. */
    val startedAtEpochMillis: Long,
)
