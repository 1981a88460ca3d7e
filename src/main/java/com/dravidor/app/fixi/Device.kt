/*
 * Describes one device belonging to a shop's customer, as a record that kotlinx.serialization can
 * encode and decode.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Fields without defaults must be present when decoding; the nullable ones default to null when
 * absent.
 */
@Serializable
data class Device(
    val id: String,
    val shopId: String,
    val customerId: String,
    val brand: String,
    val model: String,
    val label: String? = null,
    val serialNumber: String? = null,
    val notes: String? = null,
    val createdAtUtc: String,
    val imei: String? = null,
    val customerName: String? = null,
)
