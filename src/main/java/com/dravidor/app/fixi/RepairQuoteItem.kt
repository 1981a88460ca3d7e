/*
 * Describes one serializable line of a repair quote, with its quantity, unit price, total and
 * optional links.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * lineTotal is stored as given; nothing here computes it from quantity and unitPrice.
 */
@Serializable
data class RepairQuoteItem(
    val id: String,
    val position: Int,
    val kind: String,
    val description: String,
    val quantity: Double,
    val unitPrice: Double,
    val lineTotal: Double,
    val inventoryItemId: String? = null,
    val warrantyDays: Int? = null,
)
