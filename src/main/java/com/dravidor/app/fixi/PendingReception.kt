/*
 * Holds a device reception awaiting completion as a kotlinx serializable value, with the device
 * and order ids and flags for whether those requests have started.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Only the identity, device, issue and idempotencyKey fields lack defaults; the rest start null or
 * false.
 */
@Serializable
data class PendingReception(
    val userId: String,
    val shopId: String,
    val customerId: String,
    val brand: String,
    val model: String,
    val issue: String,
    val notes: String? = null,
    val powersOn: Boolean? = null,
    val idempotencyKey: String,
    val deviceId: String? = null,
    val deviceRequestStarted: Boolean = false,
    val orderId: String? = null,
    val orderRequestStarted: Boolean = false,
    val orderRequestStartedAtEpochMillis: Long? = null,
    val selectedExistingDeviceId: String? = null,
)
