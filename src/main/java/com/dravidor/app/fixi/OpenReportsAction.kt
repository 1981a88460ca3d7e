/*
 * No-argument callback that forwards to the view model's openReports call.
 */
package com.dravidor.app.fixi

internal class OpenReportsAction(
    private val model: FixiViewModel
) : () -> Unit {
    override fun invoke() {
        model.openReports()
    }
}
