/*
 * Groups one customer with their devices, orders, sales, money totals and visit data into one
 * serializable record.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Every field except customer has a default, so decoding input that omits them still succeeds.
 */
@Serializable
data class CustomerSummary(
    val customer: Customer,
    val devices: List<Device> = emptyList(),
    val orders: List<CustomerOrderItem> = emptyList(),
    val sales: List<CustomerSaleItem> = emptyList(),
    val totalSpent: List<CurrencyAmount> = emptyList(),
    val balanceDue: List<CurrencyAmount> = emptyList(),
    val openOrders: Int = 0,
    val lastVisitAtUtc: String? = null,
    val averageFeedbackScore: Double? = null,
)
