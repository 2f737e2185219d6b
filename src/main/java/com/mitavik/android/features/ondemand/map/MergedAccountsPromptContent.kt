/*
 * Shows the merged-accounts prompt whenever the view model's login state flow holds true;
 * confirming clears the prompt in the view model.
 */
package com.mitavik.android.features.ondemand.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.map.components.MergedAccountsPrompt

internal class MergedAccountsPromptContent(
    private val fragment: ParkFragment
) {
    private fun onPrimaryAction(fragment: ParkFragment) {
        fragment.parkViewModel.clearMergedAccountsPrompt()
    }

    @Composable
    fun Content() {
        // collectAsState recomposes Content on each emission, so the dialog follows the latest
        // value.
        val isSessionExpired = fragment.parkViewModel.loginStateFlow
            .collectAsState().value
        MergedAccountsPrompt(
            showDialog = isSessionExpired,
            onConfirm = { onPrimaryAction(fragment) },
        )
    }
}
