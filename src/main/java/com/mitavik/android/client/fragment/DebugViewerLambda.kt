package com.mitavik.android.client.fragment

import androidx.compose.runtime.Composable
import app.theme.AppTheme

internal object DebugViewerLambda {
    @Composable
    fun renderScreen() {
        // Wraps the flag item in AppTheme so the AppTheme dims it reads are provided.
        AppTheme(content = ComposableSingletons.enumFlagItemLambda)
    }
}
