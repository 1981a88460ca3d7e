/*
 * Provides extended theme colours through a static composition local, defaulting to the light
 * palette.
 */
package com.dravidor.app.core.designsystem

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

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

/**
 * Colours the Material scheme has no slot for: accent, success and warning with their content
 * colours, their tints for text on plain surfaces, borders and secondary text.
 */
data class ExtendedColors(
    val accent: Color,
    val onAccent: Color,
    val success: Color,
    val onSuccess: Color,
    val warning: Color,
    val onWarning: Color,
    val accentOnSurface: Color,
    val successOnSurface: Color,
    val warningOnSurface: Color,
    val border: Color,
    val textSecondary: Color,
)

internal val accentLight = Color(0xFFFFB74D)
internal val onAccentLight = Color(0xFF3E2200)
internal val successLight = Color(0xFF2E7D32)
internal val onSuccessLight = Color(0xFFFFFFFF)
internal val warningLight = Color(0xFFF9A825)
internal val onWarningLight = Color(0xFF3A2A00)
internal val accentOnSurfaceLight = Color(0xFF8A4B00)
internal val successOnSurfaceLight = Color(0xFF1B5E20)
internal val warningOnSurfaceLight = Color(0xFF7A5200)
internal val borderLight = Color(0xFFC4C9CC)
internal val textSecondaryLight = Color(0xFF55606A)

internal val darkExtendedColors = ExtendedColors(
    Color(0xFFFFCC80), Color(0xFF3E2200), Color(0xFF81C784), Color(0xFF0B3010), Color(0xFFFFE082), Color(0xFF3A2A00),
    Color(0xFFFFCC80), Color(0xFFA5D6A7), Color(0xFFFFE082), Color(0xFF4A5257), Color(0xFFB7C0C7),
)

internal val primaryOnSurfaceLight = Color(0xFF005F6B)
internal val primaryOnSurfaceDark = Color(0xFF7FD3DE)
