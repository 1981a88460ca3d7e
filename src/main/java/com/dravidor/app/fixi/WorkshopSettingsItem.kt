/*
 * Draws one row of a lazy list as a full-width clickable card for the shop access at the given
 * index. The card body shows that access next to the logged-in account, and clicks go to a handler
 * built from the view model and that access.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class WorkshopSettingsItem(
    private val items: List<ShopAccess>,
    private val state: FixiUiState,
    private val account: LoginResponse,
    private val model: FixiViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val access = items[index]
        // The click handler is kept across recompositions while model and access stay the same.
        val onClick = remember(model, access) { WorkshopSettingsItemClick(model = model, access = access) }
        Card(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(
                        enabled = !state.busy && access.shopId != account.user.shopId,
                        onClick = onClick,
                    ),
            content = {
                WorkshopSettingsCardBody(access = access, account = account)
            },
        )
    }
}
