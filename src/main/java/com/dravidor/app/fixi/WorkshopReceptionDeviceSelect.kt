/*
 * Click handler bound to one device; calling it selects that device for reception.
 */
package com.dravidor.app.fixi

internal class WorkshopReceptionDeviceSelect(
    private val model: FixiViewModel,
    private val device: Device,
) : () -> Unit {
    override fun invoke() {
        model.selectReceptionDevice(device)
    }
}
