/*
 * Card body of one supplier: name, contact line and whether it is active. A plain composable
 * lambda, for the reason given in CatalogItemContent.kt.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal fun SupplierContent(supplier: Supplier): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(12.dp)) {
        Text(supplier.name + if (supplier.isActive) "" else " · inactivo", style = MaterialTheme.typography.titleSmall)
        Text(listOfNotNull(supplier.contactName, supplier.phone, supplier.email).joinToString(" · "), style = MaterialTheme.typography.bodySmall)
    }
}
