/*
 * Lays out a list of items as a grid with a fixed number of columns, built as a Column of Rows.
 * Each cell takes an equal weighted share of its row's width, and unused cells in the last row
 * become blank spacers.
 */
package io.mitavik.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun <T> FixedGrid(
    items: List<T>,
    modifier: Modifier = Modifier,
    columns: Int = 2,
    content: @Composable BoxScope.(T) -> Unit
) {
    // Rounds up, so a partial last row still gets drawn: 5 items in 2 columns gives (5 + 1) / 2 =
    // 3 rows, and an empty list gives 0 rows.
    val rows = (items.size + columns - 1) / columns
    Column(modifier) {
        repeat(rows) { rowIndex ->
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                repeat(columns) { colIndex ->
                    val itemIndex = rowIndex * columns + colIndex
                    if (itemIndex < items.size) {
                        // With weight(1f), propagateMinConstraints passes the cell's width down as
                        // a minimum, so the content fills its cell's width.
                        Box(
                            Modifier.weight(1f),
                            contentAlignment = Alignment.TopStart,
                            propagateMinConstraints = true
                        ) {
                            content(items[itemIndex])
                        }
                    } else {
                        // Empty cell keeps the last row's columns aligned
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
