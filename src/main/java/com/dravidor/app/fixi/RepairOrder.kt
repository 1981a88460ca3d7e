/*
 * Holds one repair order as an immutable record of customer and device details, workflow status
 * with allowed next statuses, technician, money totals and warranty state.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * The generated serializer lets defaulted properties be absent from input, but the eleven without
 * defaults must be present or decoding fails.
 */
@Serializable
data class RepairOrder(
    val id: String,
    val shopId: String,
    val orderNumber: Int,
    val code: String,
    val status: String,
    val statusLabel: String,
    val customerName: String,
    val customerPhone: String,
    val deviceLabel: String,
    val issueDescription: String,
    val priority: String,
    val assignedTechnicianId: String? = null,
    val assignedTechnicianName: String? = null,
    val promisedAtUtc: String? = null,
    val isOverdue: Boolean = false,
    val balanceDue: Double = 0.0,
    val currency: String = "MXN",
    val allowedNextStatuses: List<String> = emptyList(),
    val totalAmount: Double = 0.0,
    val paidAmount: Double = 0.0,
    val photosCount: Int = 0,
    val notes: String? = null,
    val warrantyDays: Int? = null,
    val underWarranty: Boolean = false
)
