/*
 * Defines two private composable icon slots built from rounded Material icons with a null content
 * description, so screen readers skip them as decorative. Each pads a fixed-size glyph, so the
 * sparkle occupies 25dp square (6dp on each side around 13dp). Tints read theme colours when the
 * composable runs. FixiV5Empty shows the inbox glyph over an empty-state title and message with an
 * optional action; FixiV5SectionTitle is a section heading with a subtitle and a text action.
 */
package com.dravidor.app.core.designsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.Inbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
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
private val emptyStateInboxIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Inbox,
        contentDescription = null,
        tint = FixoraTheme.primaryOnSurface,
        modifier = Modifier
            .padding(13.dp)
            .size(30.dp),
    )
}

@Composable
fun FixiV5Empty(
    title: String,
    message: String,
    modifier: Modifier = Modifier,
    actionText: String? = null,
    onAction: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = FixoraSpacing.lg),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(FixoraSpacing.sm),
    ) {
        emptyStateInboxIcon()
        Text(title, style = MaterialTheme.typography.titleMedium)
        Text(message, style = MaterialTheme.typography.bodyMedium, color = FixoraTheme.extendedColors.textSecondary)
        if (actionText != null && onAction != null) {
            OutlinedButton(onClick = onAction) { FixiV5EmptyActionLabel(actionText) }
        }
    }
}

@Composable
fun FixiV5SectionTitle(
    title: String,
    subtitle: String,
    actionText: String? = null,
    onAction: (() -> Unit)? = null,
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleLarge, color = FixoraTheme.primaryOnSurface)
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = FixoraTheme.extendedColors.textSecondary)
        }
        if (actionText != null && onAction != null) {
            TextButton(onClick = onAction) { Text(actionText) }
        }
    }
}
