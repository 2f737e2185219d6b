package com.mitavik.android.client.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.mitavik.android.features.devoptions.DevOptionsFlagToggle
import com.mitavik.android.features.devoptions.DevOptionsList
import io.mitavik.configstore.ConfigBehavior

/**
 * The feature flag viewer's content: a switch that shows whether local overrides are set (turning
 * it off clears them all), then the flag toggles.
 */
@Composable
internal fun FlagsContent(
    fragment: DebugFeatureFlagViewerFragment,
    overridesEnabled: Boolean,
    onOverridesChanged: (Boolean) -> Unit,
    composeView: ComposeView,
) {
    Column {
        DevOptionsFlagToggle("Local overrides", overridesEnabled) { enabled ->
            if (!enabled) {
                ConfigBehavior.clearOverrides()
            }
            onOverridesChanged(ConfigBehavior.hasOverrides())
        }
        DevOptionsList(
            options = fragment.entries,
            onLocalFlagToggled = { onOverridesChanged(ConfigBehavior.hasOverrides()) },
        )
    }
}
