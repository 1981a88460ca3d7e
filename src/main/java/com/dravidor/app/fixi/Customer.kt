/*
 * Holds one shop customer as an immutable value that kotlinx.serialization can encode and decode.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Decoding fails if id, shopId, fullName, phone or createdAtUtc is missing, while other absent
 * fields take their defaults.
 */
@Serializable
data class Customer(
    val id: String,
    val shopId: String,
    val fullName: String,
    val phone: String,
    val notes: String? = null,
    val createdAtUtc: String,
    val email: String? = null,
    val address: String? = null,
    val tags: String? = null,
    val notificationsOptIn: Boolean = false,
    val marketingOptIn: Boolean = false,
    val whatsAppNumber: String? = null,

    val documentType: String = "None",
    val documentNumber: String? = null,
    val taxCondition: String = "ConsumidorFinal"
)
