/*
 * Immutable serializable value holding one payment's user, shop, order, amount, method and
 * idempotency key.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Only reference may be null; every other property always holds a value.
 */
@Serializable
data class PendingOrderPayment(
    val userId: String,
    val shopId: String,
    val orderId: String,
    val amount: Double,
    val currency: String,
    val method: String,
    val reference: String?,
    val idempotencyKey: String,
    val startedAtEpochMillis: Long
)
