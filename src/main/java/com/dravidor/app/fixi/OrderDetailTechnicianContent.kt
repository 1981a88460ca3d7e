/*
 * Renders the technician-assignment section of an order detail: a picker button that opens a
 * dropdown of technicians, and a full-width assign button. Whether the dropdown is open is held in
 * the caller-owned technicianMenu state. The picker sets it to true, dismissal sets it to false,
 * and the menu items receive the same state. Both buttons are disabled whenever state.busy is
 * true.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * Used as the content lambda of a column-scoped container such as a Card, holding the view model,
 * the UI state snapshot and the order being shown.
 */
internal class OrderDetailTechnicianContent(
    private val model: FixiViewModel,
    private val state: FixiUiState,
    private val order: RepairOrder,
    private val technicianMenu: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    /**
     * The received column scope is not used. Layout comes from a new Column with 12 dp padding and
     * 8 dp between children.
     */
    @Composable override fun invoke(columnScope: ColumnScope): Unit {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Asignación técnica", style = MaterialTheme.typography.titleMedium)
            Box {
                // The picker shares a Box with the DropdownMenu so the menu opens anchored to this
                // button.
                OutlinedButton(
                    onClick = { technicianMenu.value = true },
                    enabled = !state.busy,
                    modifier = Modifier.testTag("order_technician_picker"),
                    content = OrderDetailPickerButtonContent(state),
                )
                DropdownMenu(
                    expanded = technicianMenu.value,
                    onDismissRequest = { technicianMenu.value = false },
                    content = OrderDetailTechnicianMenuItems(model, state, technicianMenu),
                )
            }
            // Enabled only when the selection differs from the current assignment
            Button(
                onClick = OrderDetailAssignClick(model),
                enabled = !state.busy && state.selectedTechnicianId != order.assignedTechnicianId,
                modifier = Modifier.fillMaxWidth(),
                content = { Text("Asignar técnico") },
            )
        }
    }
}
