/*
 * Shows one error message as a single lazy list entry, drawn in the theme's error color so it
 * stands apart from ordinary entries.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class NotificationsErrorMessageItem(
    private val message: String
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            message,
            color = MaterialTheme.colorScheme.error
        )
    }
}
