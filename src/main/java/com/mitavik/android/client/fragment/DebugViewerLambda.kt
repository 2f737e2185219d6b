package com.mitavik.android.client.fragment

import androidx.compose.runtime.Composable
import theme.ProvideTheme

internal object DebugViewerLambda {
    @Composable
    fun renderScreen() {
        // Wraps the flag item in ProvideTheme so the AppTheme dims it reads are provided.
        ProvideTheme(content = ComposableSingletons.enumFlagItemLambda)
    }
}
