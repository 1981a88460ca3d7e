/*
 * Serializable record of one order status change; the changer's name and the reason default to
 * null when absent.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class OrderHistoryItem(
    val id: String,
    val fromStatus: String,
    val toStatus: String,
    val changedAtUtc: String,
    val changedByName: String? = null,
    val reason: String? = null
)
