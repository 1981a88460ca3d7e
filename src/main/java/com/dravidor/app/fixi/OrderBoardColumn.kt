/*
 * Holds one serializable order-board column: its status, label, card count and cards.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * count is set on its own and not taken from items, which defaults to empty.
 */
@Serializable
data class OrderBoardColumn(
    val status: String,
    val label: String,
    val count: Int,
    val items: List<OrderCard> = emptyList(),
)
