/*
 * Holds one repair order's summary as an immutable record; fields with defaults fall back to null,
 * not overdue, zero balance and MXN.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Kotlinx serialization can decode input that omits the defaulted fields, filling in their
 * declared defaults.
 */
@Serializable
data class OrderCard(
    val id: String,
    val code: String,
    val status: String,
    val customerName: String,
    val deviceLabel: String,
    val issueDescription: String,
    val priority: String,
    val assignedTechnicianId: String? = null,
    val assignedTechnicianName: String? = null,
    val promisedAtUtc: String? = null,
    val isOverdue: Boolean = false,
    val balanceDue: Double = 0.0,
    val currency: String = "MXN"
)
