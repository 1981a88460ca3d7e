/*
 * Turns a per-order key function into an index lookup over the order list.
 */
package com.dravidor.app.fixi

internal class OrderListKeyAt(
    private val key: (RepairOrder) -> Any,
    private val orders: List<RepairOrder>,
) : (Int) -> Any {
    override fun invoke(
        index: Int,
    ): Any {
        return key(orders[index])
    }
}
