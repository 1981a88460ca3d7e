/*
 * Forwards each notes draft string to onOrderNotesDraft as a text-change callback.
 */
package com.dravidor.app.fixi

internal class OrderNotesDraftRef(
    private val model: FixiViewModel,
) : (String) -> Unit {
    override fun invoke(draft: String) = model.onOrderNotesDraft(draft)
}
