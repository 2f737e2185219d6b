/*
 * Renders a SearchAppBar with an empty query, callbacks that do nothing and a fixed subtitle
 * string.
 */
package io.mitavik.reservations.search.components

import androidx.compose.runtime.Composable

internal object SearchAppBarPlaceholderLambda {
    @Composable
    fun PlaceholderContent() {
        SearchAppBar(
            value = "",
            onValueChange = { _, _ -> },
            onCancel = {},
            onSearch = {},
            onSelect = {},
            subtitle = "Test Placeholder",
        )
    }
}
