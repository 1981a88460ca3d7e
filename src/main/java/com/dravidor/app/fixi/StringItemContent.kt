/*
 * Draws each string of a lazy list as a full-width button labelled with that string, whose click
 * passes the same string to the view model through NoteButtonAction.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class StringItemContent(
    private val items: List<String>,
    private val state: FixiUiState,
    private val model: FixiViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * state is captured when this object is built, so the enabled flag reflects that snapshot, not
     * later changes.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val note = items[index]
        Button(
            onClick = NoteButtonAction(model, note),
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.busy,
            content = NoteButtonLabel(note),
        )
    }
}
