/*
 * Serializable board of order columns; a missing columns field decodes as an empty list.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class OrderBoard(val columns: List<OrderBoardColumn> = emptyList())
