/*
 * Serializable revenue summary for one period, with rows, per-currency totals, per-method amounts
 * and an optional converted total.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Only period is required, since the lists default to empty and totalConverted defaults to null.
 */
@Serializable
data class RevenueReport(
    val period: ReportPeriod,
    val rows: List<RevenueRow> = emptyList(),
    val totalsByCurrency: List<CurrencyAmount> = emptyList(),
    val totalConverted: Double? = null,
    val byMethod: List<CurrencyAmount> = emptyList()
)
