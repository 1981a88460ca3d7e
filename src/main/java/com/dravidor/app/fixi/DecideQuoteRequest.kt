/*
 * Serializable payload for deciding a quote; its note decodes as null when absent.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class DecideQuoteRequest(
    val note: String? = null,
)
