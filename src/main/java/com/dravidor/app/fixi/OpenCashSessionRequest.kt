/*
 * Serializable request carrying the opening cash amount, with optional currency and notes.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class OpenCashSessionRequest(
    val openingCash: Double,
    val currency: String? = null,
    val notes: String? = null,
)
