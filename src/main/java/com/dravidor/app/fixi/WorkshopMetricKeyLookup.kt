/*
 * Maps an index to its amount's key; out-of-range indexes throw.
 */
package com.dravidor.app.fixi

class WorkshopMetricKeyLookup(
    private val key: (CurrencyAmount) -> Any,
    private val items: List<CurrencyAmount>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
