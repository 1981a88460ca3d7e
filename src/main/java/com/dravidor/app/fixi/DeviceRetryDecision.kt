/*
 * Lists the three possible outcomes of a device retry decision, as fixed constants that callers
 * can branch on.
 */
package com.dravidor.app.fixi

enum class DeviceRetryDecision {
    CREATE,
    REUSE_CONFIRMED,
    BLOCK_AMBIGUOUS
}
