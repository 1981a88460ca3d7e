/*
 * Shows the given message as a lazy list item by handing it to WorkshopError.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ReceptionErrorItem(private val message: String) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        WorkshopError(message)
    }
}
