/*
 * Carries device check results as a kotlinx-serialization payload; each check is nullable and
 * defaults to null, so an unreported check stays distinct from a failed one.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * With default Json settings, properties left at their defaults, such as approve as false, are
 * omitted when encoding.
 */
@Serializable
data class QaChecklistRequest(
    val powersOn: Boolean? = null,
    val screenOk: Boolean? = null,
    val touchOk: Boolean? = null,
    val camerasOk: Boolean? = null,
    val audioOk: Boolean? = null,
    val microphoneOk: Boolean? = null,
    val buttonsOk: Boolean? = null,
    val chargingOk: Boolean? = null,
    val connectivityOk: Boolean? = null,
    val biometricsOk: Boolean? = null,
    val batteryHealthPercent: Int? = null,
    val notes: String? = null,
    val approve: Boolean = false
)
