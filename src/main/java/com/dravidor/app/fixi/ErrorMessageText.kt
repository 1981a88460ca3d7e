/*
 * Shows a message as a lazy list item in the theme's error colour.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ErrorMessageText(private val message: String) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(message, color = MaterialTheme.colorScheme.error)
    }
}
