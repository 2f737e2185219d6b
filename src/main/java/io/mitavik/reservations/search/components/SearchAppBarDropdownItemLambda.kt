/*
 * Supplies an empty composable body for dropdown items, callable only inside a Row scope.
 */
package io.mitavik.reservations.search.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object SearchAppBarDropdownItemLambda {
    @Composable
    fun RowScope.DropdownItemContent() {
        // Renders no content.
    }
}
