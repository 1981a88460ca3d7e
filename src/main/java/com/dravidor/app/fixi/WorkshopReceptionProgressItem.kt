/*
 * Wraps ReceptionProgress for the given step as content for one list item.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal fun workshopReceptionProgressItem(
    step: Int,
): @Composable LazyItemScope.() -> Unit = {
    ReceptionProgress(step)
}
