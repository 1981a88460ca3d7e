/*
 * Forwards each chosen FixiSection to the view model's selectSection.
 */
package com.dravidor.app.fixi

internal class SectionSelector(
    private val model: FixiViewModel,
) : (FixiSection) -> Unit {
    override fun invoke(section: FixiSection) {
        model.selectSection(section)
    }
}
