package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/** An amount of money in a given currency. */
@Serializable
data class CurrencyAmount(
    val currency: String,
    val amount: Double,
)
