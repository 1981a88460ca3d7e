package com.dravidor.app.fixi

/**
 * Forwards each serial draft string to the view model, for use as a text callback.
 */
internal class DeviceSerialDraftHandler(
    private val model: FixiViewModel,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        this.model.onDeviceSerialDraft(value)
    }
}
