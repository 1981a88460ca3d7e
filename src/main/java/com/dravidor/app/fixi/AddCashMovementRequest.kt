/*
 * Serializable payload for one cash movement, in which currency and category default to null when
 * omitted.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class AddCashMovementRequest(
    val type: String,
    val amount: Double,
    val method: String,
    val currency: String? = null,
    val description: String,
    val category: String? = null
)
