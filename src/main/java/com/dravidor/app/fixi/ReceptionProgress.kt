/*
 * The reception's progress steps (customer, device, issue and checklist) with the current one
 * marked, and the summary card of what the reception will create.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Indexes 0, 1 and 2 of this list are the step values compared below.
 */
private val receptionSteps = listOf("1 Cliente", "2 Equipo", "3 Falla y recepción")

@Composable
internal fun ReceptionProgress(step: Int) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // The step equal to the current index is bold, and every step up to and including it is in
        // the primary colour. With step 1, "1 Cliente" and "2 Equipo" are primary and only "2
        // Equipo" is bold; with a step above 2, all are primary and none is bold.
        receptionSteps.forEachIndexed { index, label ->
            Text(
                label,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = if (index == step) FontWeight.Bold else FontWeight.Normal,
                color = if (index <= step) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

@Composable
internal fun ReceptionCardContent(state: FixiUiState) {
    // The customer is looked up only among the loaded search results, so a chosen id that is no
    // longer in that list shows "sin elegir".
    val customer = state.receptionCustomers.firstOrNull { it.id == state.receiveCustomerId }
    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("Resumen de la recepción", style = MaterialTheme.typography.titleMedium)
        Text("Cliente: ${customer?.let { "${it.fullName} · ${it.phone}" } ?: "sin elegir"}")
        // Brand and model are joined and trimmed; if both are blank, it shows "sin elegir".
        // "(registrado)" is added whenever a device id is chosen.
        Text("Equipo: ${"${state.receptionBrand} ${state.receptionModel}".trim().ifBlank { "sin elegir" }}${if (state.receiveDeviceId != null) " (registrado)" else ""}")
        Text("Falla: ${state.receptionIssue.ifBlank { "—" }}")
    }
}
