/*
 * Defines fixed dp sizes for touch targets, icons, compact headers and order cards.
 */
package com.dravidor.app.core.designsystem

import androidx.compose.ui.unit.dp

object FixiSize {
    val minimumTouchTarget = 48.dp
    val icon = 24.dp
    val compactHeader = 56.dp
    val orderCardMinimum = 84.dp
}
