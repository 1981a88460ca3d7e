/*
 * Forwards each warranty-days draft string to onOrderWarrantyDaysDraft as a text-change callback.
 */
package com.dravidor.app.fixi

internal class OrderWarrantyDaysDraftRef(
    private val model: FixiViewModel,
) : (String) -> Unit {
    override fun invoke(draft: String) = model.onOrderWarrantyDaysDraft(draft)
}
