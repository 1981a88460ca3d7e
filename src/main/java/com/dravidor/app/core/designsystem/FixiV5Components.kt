/*
 * Defines two private composable icon slots built from rounded Material icons with a null content
 * description, so screen readers skip them as decorative. Each pads a fixed-size glyph, so the
 * sparkle occupies 25dp square (6dp on each side around 13dp). Tints read theme colours when the
 * composable runs.
 */
package com.dravidor.app.core.designsystem

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.Inbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Small decorative sparkle glyph, tinted to sit on a primary-coloured surface.
private val OnboardingFixiMark: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.AutoAwesome,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onPrimary,
        modifier = Modifier
            .padding(6.dp)
            .size(13.dp),
    )
}

/**
 * Inbox glyph tinted with FixoraTheme.primaryOnSurface; 13dp padding on each side around a 30dp
 * icon gives a 56dp square.
 */
private val onPrimaryInk: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Inbox,
        contentDescription = null,
        tint = FixoraTheme.primaryOnSurface,
        modifier = Modifier
            .padding(13.dp)
            .size(30.dp),
    )
}
