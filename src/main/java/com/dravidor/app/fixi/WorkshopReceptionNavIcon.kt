/*
 * Builds the top-bar navigation icon, a back-arrow button that calls the view model's
 * receptionBack when tapped.
 */
package com.dravidor.app.fixi

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal fun workshopReceptionNavIcon(
    model: FixiViewModel,
): @Composable () -> Unit = {
    IconButton(onClick = model::receptionBack) {
        // The auto-mirrored arrow flips in right-to-left layouts.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
}
