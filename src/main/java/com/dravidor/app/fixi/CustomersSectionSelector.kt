/*
 * A section-change callback that passes each chosen section straight to the view model.
 */
package com.dravidor.app.fixi

internal class CustomersSectionSelector(private val viewModel: FixiViewModel) : (FixiSection) -> Unit {
    override fun invoke(section: FixiSection) {
        viewModel.selectSection(section)
    }
}
