/*
 * Holds one status's order count and its average and median hours, serializable through
 * kotlinx.serialization.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class StatusDurationRow(
    val status: String,
    val label: String,
    val orders: Int,
    val averageHours: Double,
    val medianHours: Double,
)
