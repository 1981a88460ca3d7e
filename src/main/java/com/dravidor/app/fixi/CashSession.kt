/*
 * Models one cash session as a serializable record: opening fields are required, while closing and
 * count fields are nullable with null defaults.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be missing from decoded input; a missing summary becomes an empty
 * list but a missing movements stays null.
 */
@Serializable
data class CashSession(
    val id: String,
    val number: Int,
    val status: String,
    val currency: String,
    val openingCash: Double,
    val openedByUserId: String,
    val openedByName: String? = null,
    val openedAtUtc: String,
    val openingNotes: String? = null,
    val closedByUserId: String? = null,
    val closedByName: String? = null,
    val closedAtUtc: String? = null,
    val expectedCash: Double? = null,
    val countedCash: Double? = null,
    val difference: Double? = null,
    val closingNotes: String? = null,
    val summary: List<CashSummaryLine> = emptyList(),
    val movements: List<CashMovement>? = null
)
