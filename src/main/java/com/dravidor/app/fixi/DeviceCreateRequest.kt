/*
 * Serializable request body for creating a device: customerId, brand and model are required, and
 * the other fields default to null when omitted.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class DeviceCreateRequest(
    val customerId: String,
    val brand: String,
    val model: String,
    val label: String? = null,
    val serialNumber: String? = null,
    val notes: String? = null,
    val imei: String? = null
)
