/*
 * Holds one versioned quote for a repair order as an immutable kotlinx-serializable value,
 * carrying its line items, money totals, status and timestamps kept as strings.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be missing from decoded input and then take those defaults; the
 * others are required.
 */
@Serializable
data class RepairQuote(
    val id: String,
    val repairOrderId: String,
    val version: Int,
    val status: String,
    val statusLabel: String,
    val currency: String,
    val items: List<RepairQuoteItem> = emptyList(),
    val subtotal: Double,
    val discountAmount: Double,
    val total: Double,
    val validUntilUtc: String? = null,
    val warrantyDays: Int? = null,
    val notes: String? = null,
    val createdAtUtc: String,
    val sentAtUtc: String? = null,
    val decidedAtUtc: String? = null,
    val decisionSource: String? = null,
    val decisionNote: String? = null
)
