/*
 * Immutable record that kotlinx.serialization can encode and decode.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Nullable fields default to null and may be absent when decoding, while trackStock and available
 * are required.
 */
@Serializable
data class PosCatalogItem(
    val id: String,
    val sku: String,
    val barcode: String? = null,
    val name: String,
    val category: String? = null,
    val salePrice: Double? = null,
    val currency: String? = null,
    val trackStock: Boolean,
    val available: Int,
    val warrantyDays: Int? = null,
)
