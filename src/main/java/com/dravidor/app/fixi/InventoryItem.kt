/*
 * Holds one shop's stock record for a single SKU, with quantities, optional cost and sale prices,
 * and timestamps as plain strings.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent when decoding. availableQuantity and isLowStock are stored
 * values, not computed from the other quantities or minStock.
 */
@Serializable
data class InventoryItem(
    val id: String,
    val shopId: String,
    val sku: String,
    val name: String,
    val quantityOnHand: Int,
    val unitCost: Double? = null,
    val unitCostCurrency: String? = null,
    val isActive: Boolean = true,
    val createdAtUtc: String,
    val updatedAtUtc: String,
    val category: String? = null,
    val barcode: String? = null,
    val minStock: Int = 0,
    val trackStock: Boolean = true,
    val isSellable: Boolean = false,
    val salePrice: Double? = null,
    val salePriceCurrency: String? = null,
    val location: String? = null,
    val reservedQuantity: Int = 0,
    val availableQuantity: Int = 0,
    val isLowStock: Boolean = false
)
