/*
 * Exposes theme values that can only be read during composition: a primary tint chosen from the
 * surface color's luminance, and the extended colors taken from a composition local.
 */
package com.dravidor.app.core.designsystem

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

object FixoraTheme {
    // Chooses the primary tint that contrasts with a dark or light surface.
    val primaryOnSurface: Color
        @Composable
        get() = if (MaterialTheme.colorScheme.surface.luminance() < 0.5f) {
            primaryOnSurfaceDark
        } else {
            primaryOnSurfaceLight
        }

    val extendedColors: ExtendedColors
        /**
         * Resolves to the value from the nearest enclosing provider of LocalExtendedColors at the
         * call site.
         */
        @Composable get() = LocalExtendedColors.current
}
