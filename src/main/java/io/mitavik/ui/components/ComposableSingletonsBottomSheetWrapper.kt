package io.mitavik.ui.components

import androidx.compose.runtime.Composable

// Holds the bottom sheet wrapper's empty composable content lambda.
internal object ComposableSingletonsBottomSheetWrapper {
    /**
     * One shared no-op lambda, reused across recompositions instead of being rebuilt each time.
     */
    val `lambda-1`: @Composable () -> Unit = { }
}
