/*
 * Exposes theme values that can only be read during composition: a primary tint chosen from the
 * surface color's luminance, and the extended colors taken from a composition local. The
 * FixoraTheme composable builds the Material scheme from the brand and dark flag and hands the
 * appearance controller on to the screens.
 */
package com.dravidor.app.core.designsystem

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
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

/** The appearance controller built by MainActivity; null outside FixoraTheme. */
val LocalFixiAppearanceController = staticCompositionLocalOf<FixiAppearanceController?> { null }

private fun brandPair(brand: FixiBrand): BrandPair = when (brand) {
    FixiBrand.PETROLEUM -> BrandPair(Color(0xFF006874), Color(0xFF97F0FF), Color(0xFF4FD8EB), Color(0xFF004F58))
    FixiBrand.VERMILION -> BrandPair(Color(0xFFB3261E), Color(0xFFFFDAD5), Color(0xFFFFB4A9), Color(0xFF8C1D18))
    FixiBrand.COPPER -> BrandPair(Color(0xFF8B5000), Color(0xFFFFDCBE), Color(0xFFFFB870), Color(0xFF6A3C00))
}

@Composable
fun FixoraTheme(
    darkTheme: Boolean,
    brand: FixiBrand,
    appearanceController: FixiAppearanceController,
    content: @Composable () -> Unit,
) {
    val pair = brandPair(brand)
    val colors = if (darkTheme) {
        darkColorScheme(primary = pair.dark, primaryContainer = pair.darkContainer)
    } else {
        lightColorScheme(primary = pair.light, primaryContainer = pair.lightContainer)
    }
    CompositionLocalProvider(
        LocalExtendedColors provides if (darkTheme) darkExtendedColors else LocalExtendedColors.current,
        LocalFixiAppearanceController provides appearanceController,
    ) {
        MaterialTheme(colorScheme = colors, content = content)
    }
}
