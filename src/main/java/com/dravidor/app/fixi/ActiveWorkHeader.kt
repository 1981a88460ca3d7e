/*
 * Draws the active-work section heading, whose action switches the view model to the orders
 * section, the same target as the open-orders metric.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dravidor.app.core.designsystem.FixiV5SectionTitle

internal class ActiveWorkHeader(
    private val model: FixiViewModel
) {
    @Composable
    fun LazyItemScope.Content() {
        FixiV5SectionTitle(
            title = "Trabajo activo",
            subtitle = "Órdenes que necesitan seguimiento",
            actionText = "Ver todas",
            onAction = { model.selectSection(FixiSection.Orders) }
        )
    }
}
