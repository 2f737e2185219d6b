/*
 * Keeps three composable lambdas as object properties, so each is created once and every caller
 * shares the same instance.
 */
package io.mitavik.reservations.search.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object SearchAppBarSingletons {
    val iconLambda: @Composable () -> Unit = {
        SearchAppBarIconLambda.IconContent()
    }

    val dropdownItemLambda: @Composable RowScope.() -> Unit = {
        with(SearchAppBarDropdownItemLambda) { DropdownItemContent() }
    }

    val placeholderLambda: @Composable () -> Unit = {
        SearchAppBarPlaceholderLambda.PlaceholderContent()
    }
}
