/*
 * Shows the empty-orders placeholder, tagged for UI tests, and offers a reception action only when
 * the account holds the orders.manage permission.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.dravidor.app.core.designsystem.FixiV5Empty

internal class EmptyOrdersState(
    private val account: LoginResponse,
    private val model: FixiViewModel
) {
    @Composable
    fun LazyItemScope.Content() {
        // The reception action is only offered to users allowed to manage orders
        val onStartReception = if (account.permissions.contains("orders.manage")) {
            {
                model.startReception()
            }
        } else null
        FixiV5Empty(
            title = "Sin órdenes abiertas",
            message = "Las nuevas reparaciones aparecerán aquí.",
            modifier = Modifier.testTag("dashboard_empty_orders"),
            actionText = if (account.permissions.contains("orders.manage")) "Recibir equipo" else null,
            onAction = onStartReception
        )
    }
}
