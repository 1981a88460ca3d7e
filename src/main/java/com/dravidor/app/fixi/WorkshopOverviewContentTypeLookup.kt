/*
 * Maps an index to its order's nullable content type; out-of-range indexes throw.
 */
package com.dravidor.app.fixi

class WorkshopOverviewContentTypeLookup(
    private val contentType: (RepairOrder) -> Any?,
    private val items: List<RepairOrder>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
