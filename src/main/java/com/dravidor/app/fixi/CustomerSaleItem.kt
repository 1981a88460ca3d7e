/*
 * Holds one customer sale's values for encoding and decoding with kotlinx.serialization.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Total and creation time stay raw; nothing here parses or validates them.
 */
@Serializable
data class CustomerSaleItem(val id: String, val code: String, val status: String, val total: Double, val currency: String, val createdAtUtc: String)
