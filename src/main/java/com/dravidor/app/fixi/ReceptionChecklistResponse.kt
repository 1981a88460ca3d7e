/*
 * Holds one repair order's reception checklist as serializable data: a nullable flag per device
 * check, plus cloud lock status, battery level, cosmetic notes and last-update info.
 */
package com.dravidor.app.fixi

import kotlinx.serialization.Serializable

/**
 * When decoding, only id and repairOrderId must be present; missing check flags become null,
 * cloudLock becomes "Unknown", and the update fields become empty strings.
 */
@Serializable
data class ReceptionChecklistResponse(
  val id: String,
  val repairOrderId: String,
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
  val cosmeticNotes: String? = null,
  val updatedByUserId: String = "",
  val updatedAtUtc: String = ""
)
