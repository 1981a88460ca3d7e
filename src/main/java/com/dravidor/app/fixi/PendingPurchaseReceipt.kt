package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * A purchase-order receipt waiting to be submitted.
 */
@Serializable
data class PendingPurchaseReceipt(
    val userId: String,
    val shopId: String,
    val orderId: String,
    val lines: List<ReceivePurchaseOrderLine>,
    /** See [PendingPosSale.idempotencyKey]. */
    val idempotencyKey: String,
    /** Epoch millis when the attempt started; see [PendingPosSale.startedAtEpochMillis]. */
    val startedAtEpochMillis: Long,
)
