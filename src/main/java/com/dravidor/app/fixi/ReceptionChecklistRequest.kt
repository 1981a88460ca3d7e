/*
 * Carries a serializable device reception checklist whose check fields stay null until answered,
 * with cloud lock defaulting to "Unknown".
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * Fields missing from incoming data decode to these defaults, so a partially filled checklist
 * still parses.
 */
@Serializable
data class ReceptionChecklistRequest(
    val powersOn: Boolean? = null,
    val chargingOk: Boolean? = null,
    val screenOk: Boolean? = null,
    val camerasOk: Boolean? = null,
    val speakersOk: Boolean? = null,
    val microphoneOk: Boolean? = null,
    val buttonsOk: Boolean? = null,
    val faceIdOk: Boolean? = null,
    val fingerprintOk: Boolean? = null,
    val cloudLock: String = "Unknown",
    val batteryPercent: Int? = null,
    val cosmeticNotes: String? = null
)
