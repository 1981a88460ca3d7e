/*
 * Draws a full-width outlined button for a lazy list that opens the given Uri with an ACTION_VIEW
 * intent, started from the supplied Context.
 */
package com.dravidor.app.fixi

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class OrderDetailOpenButton(
    private val context: Context,
    private val uri: Uri,
) : @Composable (LazyItemScope) -> Unit {
    @Composable override fun invoke(lazyItemScope: LazyItemScope): Unit {
        // The system picks which installed app views the Uri, based on its scheme and type.
        OutlinedButton(
            onClick = {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            },
            modifier = Modifier.fillMaxWidth(),
            content = { Text("Abrir enlace") },
        )
    }
}
