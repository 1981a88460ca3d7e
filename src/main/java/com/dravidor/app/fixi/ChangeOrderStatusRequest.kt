/*
 * Serializable order status change request; enqueueOutbox defaults to false when serialized input
 * omits it.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class ChangeOrderStatusRequest(
    val status: String,
    val enqueueOutbox: Boolean = false,
)
