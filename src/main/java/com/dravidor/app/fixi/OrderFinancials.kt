/*
 * Serializable, immutable snapshot of an order's charges and payments, with every amount in the
 * one stated currency.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class OrderFinancials(
    val currency: String,
    val agreedPrice: Double,
    val extraCharges: Double,
    val total: Double,
    val paid: Double,
    val balanceDue: Double,
    val hasAgreedPrice: Boolean
)
