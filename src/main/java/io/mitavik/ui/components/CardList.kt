/*
 * Lays out the given card images left to right in one row, 8 dp apart, each drawn from its
 * drawable resource at a fixed height of 24 dp.
 */
package io.mitavik.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * A row of payment card images (the accepted payment methods), each with its accessibility description.
 */
@Composable
fun CardList(cardList: List<ImageResourceHolder>, modifier: Modifier = Modifier) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Images appear in list order and the spacing goes only between neighbours, so three cards
        // get two 8 dp gaps; an empty list gives an empty row.
        cardList.forEach { card ->
            Image(
                painter = painterResource(card.imageResource),
                contentDescription = card.contentDescription,
                modifier = Modifier.height(24.dp),
            )
        }
    }
}
