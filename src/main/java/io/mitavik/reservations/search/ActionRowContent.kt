/*
 * Draws a full-width, horizontally centred row holding a results title and runs the supplied
 * onAction callback when the row is tapped. Callers use an instance like a function inside a lazy
 * list item: invoke forwards to renderActionRow, which builds the clickable modifier and lays out
 * the title. A tap goes from the click lambda through runAction to onAction. The title text and
 * its test tag are both read from the fragment's resources each time the row composes.
 */
package io.mitavik.reservations.search

import resources.SearchStrings
import app.theme.AppTheme
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.mitavik.reservations.search.components.ViewAllResultsTitle

internal class ActionRowContent(
    private val onAction: () -> Unit,
    private val fragment: SearchReservationsFragment
) {
    @Composable
    fun renderActionRow(scope: LazyItemScope) {
        // Modifiers apply outside-in, so because clickable comes after padding, the tap target and
        // its ripple cover only the area inside the vertical padding.
        val itemModifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = AppTheme.dims.l)
                .clickable(
                    enabled = true,
                    onClick = { runAction(onAction) }
                )

        Row(
            modifier = itemModifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // The visible text uses resultsTitle while the test tag uses the eventsTitle string,
            // both resolved through fragment.resources.
            ViewAllResultsTitle(
                text = fragment.resources.getString(SearchStrings.resultsTitle),
                testTag = fragment.resources.getString(SearchStrings.eventsTitle)
            )
        }
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        renderActionRow(scope)
    }

    /**
     * Runs the callback synchronously within the click handler.
     */
    private fun runAction(action: () -> Unit) {
        action.invoke()
    }
}
