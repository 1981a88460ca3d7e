/*
 * Holds the serializable result of an order status change; the outbox item id and WhatsApp link
 * default to null when absent.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class ChangeOrderStatusResponse(
    val orderId: String,
    val fromStatus: String,
    val toStatus: String,
    val suggestedMessage: String,
    val outboxItemId: String? = null,
    val whatsAppUrl: String? = null
)
