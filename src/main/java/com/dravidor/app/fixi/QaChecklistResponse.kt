/*
 * Holds one quality check of a repaired device, decoded from and encoded to JSON through
 * kotlinx.serialization.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Per-check fields default to null, so a missing key decodes as unchecked rather than false;
 * passed, checkedByUserId and checkedAtUtc have no default, so decoding fails without them.
 */
@Serializable
data class QaChecklistResponse(
    val id: String,
    val repairOrderId: String,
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
    val passed: Boolean,
    val checkedByUserId: String,
    val checkedAtUtc: String
)
