/*
 * Forwards each issue draft string to onOrderIssueDraft as a text-change callback.
 */
package com.dravidor.app.fixi

internal class OrderIssueDraftRef(
    private val model: FixiViewModel,
) : (String) -> Unit {
    override fun invoke(draft: String) = model.onOrderIssueDraft(draft)
}
