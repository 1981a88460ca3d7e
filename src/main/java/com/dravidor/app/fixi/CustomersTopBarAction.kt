/*
 * Renders a toolbar icon button, placed in a row, that asks the view model to reload customers
 * when tapped.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class CustomersTopBarAction(private val model: FixiViewModel) {
    @Composable
    operator fun RowScope.invoke() {
        // The method reference calls loadCustomers on this instance's model. The second Icon
        // argument is the content description that accessibility services read.
        IconButton(onClick = model::loadCustomers) { Icon(Icons.Default.CloudUpload, "Sincronizar clientes") }
    }
}
