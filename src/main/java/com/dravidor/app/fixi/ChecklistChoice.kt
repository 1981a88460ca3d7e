/*
 * One checklist question shown as a three-way choice: yes, no, or not checked yet (null, which
 * the user cannot pick back). Also the labels, the cloud-lock option and the save action of the
 * reception checklist.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Composable
internal fun ChecklistChoice(label: String, value: Boolean?, group: String = "reception", onChoice: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        FilterChip(selected = value == true, onClick = { onChoice(true) }, label = { Text("Sí") }, modifier = Modifier.testTag("${group}_${label}_yes"))
        FilterChip(selected = value == false, onClick = { onChoice(false) }, label = { Text("No") }, modifier = Modifier.testTag("${group}_${label}_no"))
        FilterChip(selected = value == null, onClick = {}, enabled = false, label = { Text("Sin revisar") })
    }
}

@Composable
internal fun CloudLockOptionContent(state: FixiUiState, key: String, label: String) {
    Text(if (state.receptionChecklist.cloudLock == key) "• $label" else label)
}

@Composable
internal fun batteryLabel() = Text("% batería")

@Composable
internal fun cosmeticNotesLabel() = Text("Estado físico / golpes")

@Composable
internal fun saveLabel() = Text("Guardar recepción")

internal class ReceptionSaveAction(private val model: FixiViewModel) : () -> Unit {
    override fun invoke() {
        model.saveReceptionChecklist()
    }
}
