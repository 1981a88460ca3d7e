/*
 * Carries the dashboard's order, stock and quote counts plus today's revenue summary as one
 * serializable value.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Defaults let absent fields decode as zero, or null for today.
 */
@Serializable
data class DashboardSummary(
    val totalOrders: Int = 0,
    val openOrders: Int = 0,
    val myOpenOrders: Int = 0,
    val overdueOrders: Int = 0,
    val readyOrders: Int = 0,
    val today: RevenueSummary? = null,
    val lowStockItems: Int = 0,
    val quotesPendingDecision: Int = 0,
)
