/*
 * Holds one notification record, with its delivery status and retry details, in a form
 * kotlinx.serialization can encode and decode.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Nullable fields default to null and may be missing from input, but decoding fails if a field
 * without a default is absent.
 */
@Serializable
data class ShopNotification(
    val id: String,
    val channel: String,
    val recipient: String,
    val title: String,
    val body: String,
    val status: String,
    val attemptCount: Int,
    val nextAttemptAtUtc: String? = null,
    val lastError: String? = null,
    val templateKey: String? = null,
    val relatedEntityType: String? = null,
    val relatedEntityId: String? = null,
    val provider: String? = null,
    val sentAtUtc: String? = null,
    val createdAtUtc: String,
)
