package io.mitavik.ui.components

import androidx.compose.runtime.Composable

// Holds the scaffold's empty composable content lambda.
internal object ComposableSingletonsBackButtonTopBarScaffold {
    /**
     * Shared no-op content, so callers reuse one lambda instance instead of allocating a new one
     * per composition.
     */
    val `lambda-1`: @Composable () -> Unit = { }
}
