/*
 * Serializable quote-send payload: validDays and channel may be null, and enqueueOutbox defaults
 * to true.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class SendQuoteRequest(val validDays: Int? = null, val enqueueOutbox: Boolean = true, val channel: String? = null)
