/*
 * Turns a per-column key function into an index lookup over the column list.
 */
package com.dravidor.app.fixi

internal class BoardListKeyAt(
    private val key: (OrderBoardColumn) -> Any,
    private val columns: List<OrderBoardColumn>,
) : (Int) -> Any {
    override fun invoke(
        index: Int,
    ): Any {
        return key(columns[index])
    }
}
