/*
 * Turns a per-column content-type function into an index lookup; the index must lie within the
 * column list.
 */
package com.dravidor.app.fixi

internal class BoardListContentTypeAt(
    private val contentType: (OrderBoardColumn) -> Any?,
    private val columns: List<OrderBoardColumn>,
) : (Int) -> Any? {
    override fun invoke(
        index: Int,
    ): Any? {
        return contentType(columns[index])
    }
}
