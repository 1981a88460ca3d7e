/*
 * The technician picker of the order detail: the picker button's label, the menu of assignable
 * technicians, and the assign click.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class OrderDetailPickerButtonContent(private val state: FixiUiState) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        val name = state.technicians.firstOrNull { it.id == state.selectedTechnicianId }?.displayName
            ?: state.selectedOrder?.assignedTechnicianName?.takeIf { state.selectedTechnicianId == state.selectedOrder.assignedTechnicianId }
        Text(name ?: "Elegir técnico")
    }
}

internal class OrderDetailTechnicianMenuItems(
    private val model: FixiViewModel,
    private val state: FixiUiState,
    private val technicianMenu: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        state.technicians.filter { it.isActive }.forEach { technician ->
            DropdownMenuItem(
                text = { Text("${technician.displayName} · ${technician.role}") },
                onClick = {
                    model.selectTechnician(technician.id)
                    technicianMenu.value = false
                },
            )
        }
    }
}

internal class OrderDetailAssignClick(private val model: FixiViewModel) : () -> Unit {
    override fun invoke() {
        model.assignTechnician()
    }
}
