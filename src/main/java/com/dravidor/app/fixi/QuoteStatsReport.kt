/*
 * Serializable tally of quotes by status over a report period; approvalRate defaults to null and
 * averageApprovedTotal to an empty list.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class QuoteStatsReport(
    val period: ReportPeriod,
    val total: Int,
    val approved: Int,
    val rejected: Int,
    val expired: Int,
    val pending: Int,
    val approvalRate: Double? = null,
    val averageApprovedTotal: List<CurrencyAmount> = emptyList(),
)
