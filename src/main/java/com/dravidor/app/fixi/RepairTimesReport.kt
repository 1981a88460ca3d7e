/*
 * Serializable summary of repair durations for a period, with optional averages, per-status rows
 * and a bottleneck label.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding fill absent averages, rows and bottleneck.
 */
@Serializable
data class RepairTimesReport(
    val period: ReportPeriod,
    val ordersAnalyzed: Int,
    val averageHoursToReady: Double? = null,
    val averageHoursToDelivery: Double? = null,
    val byStatus: List<StatusDurationRow> = emptyList(),
    val bottleneck: String? = null,
)
