/*
 * Maps a list index to its order's key; out-of-range indexes throw.
 */
package com.dravidor.app.fixi

class WorkshopOverviewKeyLookup(
    private val key: (RepairOrder) -> Any,
    private val items: List<RepairOrder>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
