/*
 * Supplies a top-bar action row holding one refresh icon button, whose click calls
 * loadShopSettings on the shared view model.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class WorkshopSettingsTopBarActions(
    private val model: FixiViewModel,
) {
    /**
     * The RowScope receiver goes unused; the button simply sits in whichever row invokes this.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        // Reloads the workshop settings.
        IconButton(
            onClick = model::loadShopSettings,
            content = { Icon(Icons.Filled.Refresh, contentDescription = null) },
        )
    }
}
