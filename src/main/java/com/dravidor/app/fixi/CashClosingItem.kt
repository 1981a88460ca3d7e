/*
 * Places the cash-closing form inside a full-width Card, as an item of a lazy list.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class CashClosingItem(
    private val state: FixiUiState,
    private val model: FixiViewModel,
    private val session: CashSession,
) {
@Composable
operator fun invoke(scope: LazyItemScope) {
    // The Card's content lambda supplies the ColumnScope that is passed to the form.
    Card(Modifier.fillMaxWidth()) { CashClosingCardContent(state, model, session)(this) }
}
}
