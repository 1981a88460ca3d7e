/*
 * Pairs light and dark brand colours, each with a container colour.
 */
package com.dravidor.app.core.designsystem

import androidx.compose.ui.graphics.Color

internal data class BrandPair(
    val light: Color,
    val lightContainer: Color,
    val dark: Color,
    val darkContainer: Color,
)
