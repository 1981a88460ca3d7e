/*
 * Wraps a customer's contact content in a full-width Material card, for use as one item of a lazy
 * list.
 */
package com.dravidor.app.fixi

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class CustomerCardItem(
    private val customer: Customer,
    private val context: Context,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        Card(modifier = Modifier.fillMaxWidth()) {
            // The card's body is a ColumnScope, and that scope is passed on to the content.
            CustomerCardContent(customer, context)(this)
        }
    }
}
