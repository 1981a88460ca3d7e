/*
 * Maps an index to its amount's nullable content type; out-of-range indexes throw.
 */
package com.dravidor.app.fixi

class WorkshopMetricContentTypeLookup(
    private val contentType: (CurrencyAmount) -> Any?,
    private val items: List<CurrencyAmount>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
