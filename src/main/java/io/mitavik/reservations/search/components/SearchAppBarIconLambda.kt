/*
 * Draws the search icon, taking its image and accessibility label from the shared drawable and
 * string resources.
 */
package io.mitavik.reservations.search.components

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import resources.DrawableResources
import resources.StringIds

internal object SearchAppBarIconLambda {
    @Composable
    fun IconContent() {
        Icon(
            painter = painterResource(DrawableResources.search),
            contentDescription = stringResource(StringIds.search),
        )
    }
}
