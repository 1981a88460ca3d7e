/*
 * Holds one customer order's summary fields, with amounts as Double and timestamps as strings, for
 * kotlinx serialization.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * deliveredAtUtc defaults to null, so input that lacks the field still decodes.
 */
@Serializable
data class CustomerOrderItem(
    val id: String,
    val code: String,
    val status: String,
    val deviceLabel: String,
    val issueDescription: String,
    val total: Double,
    val balance: Double,
    val currency: String,
    val createdAtUtc: String,
    val deliveredAtUtc: String? = null
)
