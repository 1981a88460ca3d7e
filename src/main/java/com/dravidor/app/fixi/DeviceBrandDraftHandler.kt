package com.dravidor.app.fixi

/**
 * Forwards each brand draft string to the view model, for use as a text callback.
 */
internal class DeviceBrandDraftHandler(
    private val model: FixiViewModel,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        this.model.onDeviceBrandDraft(value)
    }
}
