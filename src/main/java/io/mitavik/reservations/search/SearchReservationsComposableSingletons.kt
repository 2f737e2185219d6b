/*
 * Holds three identical lazy-list item lambdas, each drawing the no-results title with its text
 * read from ConfigBehavior when the item composes. Keeping them in an object means each lambda
 * instance is built once and reused instead of being recreated on every recomposition.
 */
package io.mitavik.reservations.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.reservations.search.components.NoResultsTitle

object SearchReservationsComposableSingletons {

    @JvmField
    val noResultsItemLambda1: @Composable LazyItemScope.() -> Unit =
        { NoResultsTitle(text = ConfigBehavior.getString(StringFields.RESERVATIONS_SEARCH_NO_RESULTS_TITLE)) }

    @JvmField
    val noResultsItemLambda2: @Composable LazyItemScope.() -> Unit =
        { NoResultsTitle(text = ConfigBehavior.getString(StringFields.RESERVATIONS_SEARCH_NO_RESULTS_TITLE)) }

    @JvmField
    val noResultsItemLambda3: @Composable LazyItemScope.() -> Unit =
        { NoResultsTitle(text = ConfigBehavior.getString(StringFields.RESERVATIONS_SEARCH_NO_RESULTS_TITLE)) }

}
