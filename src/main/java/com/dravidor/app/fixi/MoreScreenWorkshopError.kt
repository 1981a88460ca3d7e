/*
 * Wraps WorkshopError so the error message can appear as a list item.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.MoreScreenWorkshopError(
    message: String,
) {
    WorkshopError(message)
}
