/*
 * Defines corner radii in dp that grow with element size, from inputs to cards to sheets.
 */
package com.dravidor.app.core.designsystem

import androidx.compose.ui.unit.dp

object FixoraRadius {
    val input = 8.dp
    val card = 18.dp
    val sheet = 24.dp
}
