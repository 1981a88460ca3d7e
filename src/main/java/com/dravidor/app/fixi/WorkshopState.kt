/*
 * Resets the workshop fields of the UI state and decides when device or order creation may be
 * retried. A stored order key is reused only within a one-day window.
 */
package com.dravidor.app.fixi

/**
 * One day: 86,400,000 ms.
 */
const val ORDER_IDEMPOTENCY_WINDOW_MILLIS = 24 * 60 * 60 * 1000L

// Resets the workshop fields; the first three fields and fields 56 and 57 keep their current values.
fun FixiUiState.clearWorkshopData(): FixiUiState = copy(
    component1(), component2(), component3(), null, emptyList(),
    null, emptyList(), null, false, emptyList(), false, null, false, null,
    "", "", "", "", "", "",
    emptyList(), false, null, emptyList(), "Manual", "", "", false, null, null, false,
    "", "", "", "", "", false,
    emptyList(), emptyList(), emptyList(), emptyList(), null, emptyList(), null,
    "Mano de obra", "", "Labor", false, "", "Cash", "", false,
    ReceptionChecklistRequest(), QaChecklistRequest(), "",
    component56(), component57(),
    "", "", "", "", "", "", false, FixiSection.Home, emptyList(),
    false, null, false, false, emptyList(), emptyList(), emptyMap(),
    false, null, "", "", "", "", "Income", "Cash", "", "", "", "", false, "",
    emptyList(), emptyList(), null, "", emptyList(), "Cash", "",
    null, null, null, null, null, false, 0, "", false, emptyList(), null, 30, null,
    "", "", "", "", null, null, null, false, false, null,
    ParityUiState()
)

fun deviceRetryDecision(deviceId: String?, requestStarted: Boolean): DeviceRetryDecision =
    when {
        // A known id means the device exists, and this wins over requestStarted.
        deviceId != null -> DeviceRetryDecision.REUSE_CONFIRMED
        // Started with no id leaves the outcome unknown, so retry is blocked.
        requestStarted -> DeviceRetryDecision.BLOCK_AMBIGUOUS
        else -> DeviceRetryDecision.CREATE
    }

fun canRetryOrderWithStoredKey(
    requestStarted: Boolean,
    startedAtMillis: Long?,
    nowMillis: Long
): Boolean {
    // A request that never started may always be retried.
    if (!requestStarted) return true
    // Without a start time, the window cannot be checked, so retry is refused.
    val startedAt = startedAtMillis ?: return false
    // E.g. a start of 1,000 and now of 86,400,999 gives a gap of 86,399,999, which is allowed. A
    // clock behind the start is refused.
    return nowMillis >= startedAt && nowMillis - startedAt < ORDER_IDEMPOTENCY_WINDOW_MILLIS
}
