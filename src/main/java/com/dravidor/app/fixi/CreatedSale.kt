package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/** A sale that has been created. */
@Serializable
data class CreatedSale(
    val id: String,
    val code: String,
    val status: String,
    val currency: String,
    val total: Double,
)
