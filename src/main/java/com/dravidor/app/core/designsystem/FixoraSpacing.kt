/*
 * Defines a spacing scale from 4 to 32 dp: steps double up to md, then grow by 8.
 */
package com.dravidor.app.core.designsystem

import androidx.compose.ui.unit.dp

object FixoraSpacing {
    val xs = 4.dp
    val sm = 8.dp
    val md = 16.dp
    val lg = 24.dp
    val xl = 32.dp
}
