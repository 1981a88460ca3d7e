/*
 * Serializable per-currency, per-method cash totals; declared and difference default to null, so
 * serialized input may omit them.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class CashSummaryLine(
    val currency: String,
    val method: String,
    val inflows: Double,
    val outflows: Double,
    val net: Double,
    val expected: Double,
    val declared: Double? = null,
    val difference: Double? = null,
)
