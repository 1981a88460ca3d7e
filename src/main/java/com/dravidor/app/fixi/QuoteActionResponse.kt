/*
 * Serializable quote-action result carrying the quote; message and URL are optional, defaulting to
 * null when absent.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class QuoteActionResponse(
    val quote: RepairQuote,
    val suggestedMessage: String? = null,
    val whatsAppUrl: String? = null
)
