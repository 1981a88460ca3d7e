/*
 * Shows a one-line summary of the most recently closed cash session.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class LastClosedSessionText(private val closed: CashSession) {
@Composable
operator fun invoke(scope: LazyItemScope) {
    // A missing difference is shown as 0.0.
    Text("Última caja #${closed.number} cerrada · Diferencia ${closed.currency} ${closed.difference ?: 0.0}")
}
}
