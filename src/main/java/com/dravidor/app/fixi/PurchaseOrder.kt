/*
 * Holds one purchase order, with its supplier, status, currency total, timestamps and line items,
 * as a serializable record.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be left out of decoded input; they then become null, or an empty list
 * of lines.
 */
@Serializable
data class PurchaseOrder(
    val id: String,
    val number: Int,
    val code: String,
    val supplierId: String,
    val supplierName: String? = null,
    val status: String,
    val currency: String,
    val total: Double,
    val notes: String? = null,
    val expectedAtUtc: String? = null,
    val createdAtUtc: String,
    val orderedAtUtc: String? = null,
    val receivedAtUtc: String? = null,
    val lines: List<PurchaseOrderLine> = emptyList()
)
