/*
 * Draws a decorative action-card icon tinted to contrast with the current surface; 11 dp of
 * padding on each side around a 23 dp glyph fills a 45 dp square.
 */
package com.dravidor.app.core.designsystem

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
private fun FixiV5ActionCardIcon(icon: ImageVector) {
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier
            .padding(11.dp)
            .size(23.dp),
        tint = FixoraTheme.primaryOnSurface,
    )
}
