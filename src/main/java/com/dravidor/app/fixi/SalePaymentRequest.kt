/*
 * Serializable sale payment: method and amount are required, and reference defaults to null.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class SalePaymentRequest(
    val method: String,
    val amount: Double,
    val reference: String? = null,
)
