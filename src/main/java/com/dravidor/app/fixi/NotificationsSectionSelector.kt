/*
 * Passes the chosen section straight to the view model's section selection.
 */
package com.dravidor.app.fixi

internal class NotificationsSectionSelector(
    private val model: FixiViewModel
) : (FixiSection) -> Unit{
    override fun invoke(section: FixiSection) = model.selectSection(section)
}
