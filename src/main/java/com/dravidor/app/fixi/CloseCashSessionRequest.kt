/*
 * Request body for closing a cash session: counted cash is required, while declared amounts and
 * notes may be omitted.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class CloseCashSessionRequest(
    val countedCash: Double,
    val declared: List<DeclaredCashAmount>? = null,
    val notes: String? = null
)
