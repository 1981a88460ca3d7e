/*
 * Serializable revenue summary whose per-currency list and converted total can be left out when
 * decoding, but whose currency is required.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class RevenueSummary(
    val byCurrency: List<CurrencyAmount> = emptyList(),
    val converted: Double? = null,
    val currency: String,
)
