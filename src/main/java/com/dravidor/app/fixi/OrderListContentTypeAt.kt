/*
 * Turns a per-order content-type function into an index lookup; an index outside the list throws.
 */
package com.dravidor.app.fixi

internal class OrderListContentTypeAt(
    private val contentType: (RepairOrder) -> Any?,
    private val orders: List<RepairOrder>,
) : (Int) -> Any? {
    override fun invoke(
        index: Int,
    ): Any? {
        return contentType(orders[index])
    }
}
