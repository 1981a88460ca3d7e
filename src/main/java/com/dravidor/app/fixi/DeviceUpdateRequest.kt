/*
 * Serializable value holding a device's required brand and model plus optional details.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Optional fields default to null, so input that omits them still deserializes.
 */
@Serializable
data class DeviceUpdateRequest(
    val brand: String,
    val model: String,
    val label: String? = null,
    val serialNumber: String? = null,
    val notes: String? = null,
    val imei: String? = null,
)
