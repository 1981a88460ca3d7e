/*
 * Serializable value holding a method name, a currency code and an amount.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

@Serializable
data class DeclaredCashAmount(
    val method: String,
    val currency: String,
    val amount: Double
)
