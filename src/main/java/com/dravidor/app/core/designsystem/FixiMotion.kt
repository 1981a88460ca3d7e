/*
 * Holds the standard animation duration in milliseconds as a compile-time constant.
 */
package com.dravidor.app.core.designsystem

object FixiMotion {
    const val standardMillis = 200
}
