/*
 * Renders a single-line customer search field as a lazy list item, showing the query held in
 * FixiUiState and sending each edit to the view model.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class ReceptionSearchField(
    private val state: FixiUiState,
    private val model: FixiViewModel
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The field only displays state.receptionCustomerQuery, so typed text appears once the
        // view model's state carries it into a newly built item.
        OutlinedTextField(
            value = state.receptionCustomerQuery,
            onValueChange = remember(model) { model::searchReceptionCustomers },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Buscar cliente") },
            leadingIcon = { Icon(Icons.Filled.Search, null) },
            singleLine = true,
        )
    }
}
