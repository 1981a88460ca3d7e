/*
 * Serializable order-payment body; reference defaults to null, so it may be omitted.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class AddOrderPaymentRequest(
    val amount: Double,
    val currency: String,
    val method: String,
    val reference: String? = null,
)
