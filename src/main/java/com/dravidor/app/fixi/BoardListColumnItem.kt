/*
 * Draws the board column at a list index as a fixed-width, full-height stack, with a header
 * surface above a nested lazy list of that column's items.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class BoardListColumnItem(
    private val columns: List<OrderBoardColumn>,
    private val model: FixiViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val column = columns[index]
        Column(
            modifier = Modifier
                .width(296.dp)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The header sits on a large-shape primaryContainer surface, 8 dp above the list.
            Surface(
                shape = MaterialTheme.shapes.large,
                color = MaterialTheme.colorScheme.primaryContainer,
            ) {
                BoardColumnHeader(column = column)
            }
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                content = remember(column, model) { BoardColumnItems(column = column, model = model) },
            )
        }
    }
}
