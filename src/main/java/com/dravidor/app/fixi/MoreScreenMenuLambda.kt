/*
 * Renders one lazy-list item: an outlined button and its dropdown menu, linked by the shared
 * posCustomerMenu flag. Clicking sets the flag to open the menu, dismissing clears it, and the
 * button is disabled while state.busy is true.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class MoreScreenMenuLambda(
    private val state: FixiUiState,
    private val posCustomerMenu: MutableState<Boolean>,
    private val model: FixiViewModel,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Box {
            OutlinedButton(
                onClick = { posCustomerMenu.value = true },
                enabled = !state.busy,
                content = MoreScreenButtonContent(state),
            )
            // The menu sits in the same Box as the button so it is positioned against it;
            // MoreScreenMenuContent also receives posCustomerMenu.
            DropdownMenu(
                expanded = posCustomerMenu.value,
                onDismissRequest = { posCustomerMenu.value = false },
                content = MoreScreenMenuContent(model, state, posCustomerMenu),
            )
        }
    }
}
