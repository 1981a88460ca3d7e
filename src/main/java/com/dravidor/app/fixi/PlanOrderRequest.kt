/*
 * Serializable request carrying an optional technician assignment, a priority, and an optional
 * promised time.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class PlanOrderRequest(
    val assignedTechnicianId: String?,
    val priority: String,
    val promisedAtUtc: String? = null,
)
