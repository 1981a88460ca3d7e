/*
 * Serializable body for saving a quote; discount defaults to zero, and warranty and notes may be
 * omitted.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class SaveQuoteRequest(
    val currency: String,
    val items: List<QuoteItemRequest>,
    val discountAmount: Double = 0.0,
    val warrantyDays: Int? = null,
    val notes: String? = null,
)
