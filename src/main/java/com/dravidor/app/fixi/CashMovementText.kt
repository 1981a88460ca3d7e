/*
 * Shows one cash movement as a single line of small text in a lazy list.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class CashMovementText(
    private val movement: CashMovement,
) {
@Composable
operator fun invoke(scope: LazyItemScope) {
    // The fields are joined with middle dots in this order: time, description, currency, signed
    // amount.
    Text(
        text = "${movement.createdAtUtc} · ${movement.description} · ${movement.currency} ${movement.signedAmount}",
        style = MaterialTheme.typography.bodySmall,
    )
}
}
