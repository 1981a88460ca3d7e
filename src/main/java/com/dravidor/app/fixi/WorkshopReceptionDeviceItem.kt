/*
 * Renders one device from a shared list as a card; clicking it selects that device for reception
 * through the view model's selectReceptionDevice.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal class WorkshopReceptionDeviceItem(
    private val items: List<Device>,
    private val state: FixiUiState,
    private val model: FixiViewModel,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the list lookup throws IndexOutOfBoundsException.
        val device = items[index]
        OutlinedCard(
            onClick = { onDeviceClick(device) },
            modifier = Modifier.fillMaxWidth().testTag("reception_device_${device.id}"),
            // Devices can't be picked while a request is running.
            enabled = !state.busy,
        ) {
            Text(text = device.customerName.orEmpty())
        }
    }

    private fun onDeviceClick(device: Device) {
        model.selectReceptionDevice(device)
    }
}
