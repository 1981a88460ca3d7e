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

internal fun OrderDetailPickerButtonContent(state: FixiUiState): @Composable RowScope.() -> Unit = {
    val name = state.technicians.firstOrNull { it.id == state.selectedTechnicianId }?.displayName
        ?: state.selectedOrder?.assignedTechnicianName?.takeIf { state.selectedTechnicianId == state.selectedOrder.assignedTechnicianId }
    Text(name ?: "Elegir técnico")
}

internal fun OrderDetailTechnicianMenuItems(
    model: FixiViewModel,
    state: FixiUiState,
    technicianMenu: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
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

internal class OrderDetailAssignClick(private val model: FixiViewModel) : () -> Unit {
    override fun invoke() {
        model.assignTechnician()
    }
}

/**
 * OrderDetailTechnicianContent as Card content: the class is run through its own invoke, because
 * the bridge the Compose compiler gives a class implementing a composable function type cannot be
 * called through that type.
 */
internal fun OrderDetailTechnicianColumn(
    model: FixiViewModel,
    state: FixiUiState,
    order: RepairOrder,
    technicianMenu: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = { OrderDetailTechnicianContent(model, state, order, technicianMenu)(this) }
