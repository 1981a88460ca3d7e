/*
 * Function object that starts editing the given device on the view model.
 */
package com.dravidor.app.fixi

internal class OpenDeviceEditAction(
    private val model: FixiViewModel,
    private val device: Device,
) : Function0<Unit> {
    override fun invoke() {
        model.startDeviceEdit(device)
    }
}
