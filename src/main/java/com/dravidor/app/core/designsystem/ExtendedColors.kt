/*
 * Provides extended theme colours through a static composition local, defaulting to the light
 * palette.
 */
package com.dravidor.app.core.designsystem

import androidx.compose.runtime.staticCompositionLocalOf

val LocalExtendedColors = staticCompositionLocalOf {
    // Arguments are positional, so their order must match ExtendedColors' constructor.
    ExtendedColors(
        accentLight,
        onAccentLight,
        successLight,
        onSuccessLight,
        warningLight,
        onWarningLight,
        accentOnSurfaceLight,
        successOnSurfaceLight,
        warningOnSurfaceLight,
        borderLight,
        textSecondaryLight,
    )
}
