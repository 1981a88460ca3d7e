/*
 * No-argument callback that forwards to the view model's openPos call.
 */
package com.dravidor.app.fixi

internal class OpenPosAction(
    private val model: FixiViewModel
) : () -> Unit {
    override fun invoke() {
        model.openPos()
    }
}
