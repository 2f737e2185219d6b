/*
 * Renders the on-demand screen composable with the fragment's own view model.
 */
package io.mitavik.ondemand.creation

import androidx.compose.runtime.Composable

internal class ScreenContent(private val fragment: OnDemandCreationFragment) {
    @Composable
    fun renderScreen() {
        fragment.OnDemandScreen(fragment.viewModel)
    }
}
