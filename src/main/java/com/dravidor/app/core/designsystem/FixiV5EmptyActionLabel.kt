/*
 * Shows an action label as plain text, declared on RowScope so it can only be called inside a Row.
 */
package com.dravidor.app.core.designsystem

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.FixiV5EmptyActionLabel(actionLabel: String) {
    Text(text = actionLabel)
}
