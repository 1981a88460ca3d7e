/*
 * Holds the current brand and theme mode along with callbacks that request a change to each.
 */
package com.dravidor.app.core.designsystem

data class FixiAppearanceController(
    val brand: FixiBrand,
    val mode: FixiThemeMode,
    val onBrandChange: (FixiBrand) -> Unit,
    val onModeChange: (FixiThemeMode) -> Unit,
)
