/*
 * Shows the given bottleneck text after a fixed Spanish label, inserted as is.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.MoreScreenBottleneck(
    text: String,
) {
    Text("Cuello de botella: $text")
}
