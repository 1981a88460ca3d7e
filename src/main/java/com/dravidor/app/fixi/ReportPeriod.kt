/*
 * Carries a report window's UTC bound strings, reporting currency and rate lists as serializable
 * data.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Both lists default to empty when missing from serialized input.
 */
@Serializable
data class ReportPeriod(
    val fromUtc: String,
    val toUtc: String,
    val reportingCurrency: String,
    val rateSources: List<String> = emptyList(),
    val missingRates: List<String> = emptyList(),
)
