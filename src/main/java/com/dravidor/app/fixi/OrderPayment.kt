/*
 * Records one payment taken against a repair order.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Fields with defaults can be left out of serialized input and then take these values.
 */
@Serializable
data class OrderPayment(
    val id: String,
    val repairOrderId: String,
    val amount: Double,
    val currency: String,
    val method: String,
    val reference: String? = null,
    val createdAtUtc: String,
    val type: String = "Payment",
    val isDeposit: Boolean = false,
    val refundedAmount: Double = 0.0,
)
