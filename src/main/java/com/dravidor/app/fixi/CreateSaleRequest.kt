/*
 * Serializable payload for creating a sale from its line and payment lists.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * When decoding, absent optional fields take their defaults: null, or 0.0 for discountAmount.
 */
@Serializable
data class CreateSaleRequest(
    val lines: List<SaleLineRequest>,
    val payments: List<SalePaymentRequest>,
    val customerId: String? = null,
    val currency: String? = null,
    val discountAmount: Double = 0.0,
    val notes: String? = null,
)
