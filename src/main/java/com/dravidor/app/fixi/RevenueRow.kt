/*
 * Serializable revenue record for one period, currency and method, carrying order, sales, refund
 * and net totals.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class RevenueRow(
    val period: String,
    val currency: String,
    val method: String,
    val orders: Double,
    val sales: Double,
    val refunds: Double,
    val net: Double,
    val netConverted: Double? = null,
)
