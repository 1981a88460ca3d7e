/*
 * Holds the data for creating a repair order; only the customer, device and issue description are
 * required.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * When decoding, any field missing from the input takes the default shown below, such as priority
 * "Normal".
 */
@Serializable
data class RepairOrderCreateRequest(
    val customerId: String,
    val deviceId: String,
    val issueDescription: String,
    val notes: String? = null,
    val issueCategory: String? = null,
    val priority: String = "Normal",
    val assignedTechnicianId: String? = null,
    val promisedAtUtc: String? = null,
    val warrantyDays: Int? = null,
    val sendReceivedMessage: Boolean = false
)
