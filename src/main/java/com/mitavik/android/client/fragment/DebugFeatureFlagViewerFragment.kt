/*
 * Lists feature flags as toggle rows in a Compose view, split into an in-development section and a
 * production section. Each section is introduced by a header entry. onCreateView builds the
 * entries list from the flag registry before composing anything. Each toggle writes its change
 * through setFeatureOverride. A remembered overridesEnabled state, seeded from hasOverrides, is
 * passed with its setter into FlagsContent, together with the fragment and the ComposeView.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.mitavik.android.features.devoptions.ButtonOption
import com.mitavik.android.features.devoptions.DevOption
import com.mitavik.android.features.devoptions.ToggleOption
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.FeatureFlagRegistry
import io.mitavik.configstore.ConfigBehavior.hasOverrides
import io.mitavik.configstore.ConfigBehavior.isFeatureEnabled
import configfields.ConfigFeature
import configfields.FeatureFlag
import io.mitavik.configstore.ConfigBehavior.setFeatureOverride
import java.util.Locale
import app.theme.AppTheme

class DebugFeatureFlagViewerFragment : Fragment() {

    /**
     * Holds the header and toggle rows in display order, appended in onCreateView. It is public,
     * so code given the fragment, such as FlagsContent, can reach it.
     */
    val entries: MutableList<DevOption> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Drops the experimental channel flag and anything that is not a FeatureFlag, so the casts
        // inside the toggle callbacks always succeed.
        val flags = FeatureFlagRegistry.getFlags().filter { it.key != FeatureFlags.EXPERIMENTAL_FEATURE_CHANNEL.key && it is FeatureFlag }
        // Flags whose key starts with "pre" are still in development
        val isDev = flags.groupBy { it.key.startsWith("pre", ignoreCase = true) }
        // Each group is sorted by its display name rather than its raw key, so prefixes such as
        // "pre_" do not affect the order. A group missing from groupBy comes back as null.
        val preStage = isDev.get(true)?.sortedBy { formatFlagName(it) }?.toTypedArray()
        val prodStage = isDev.get(false)?.sortedBy { formatFlagName(it) }?.toTypedArray()
        // A header is added only when its section has at least one flag, so no empty section
        // appears.
        if (preStage != null && preStage.isNotEmpty()) {
            this.entries.add(ButtonOption("In Development Flags"))
            // Each toggle starts from the flag's enabled state at build time, and its callback
            // stores an override for that exact flag.
            preStage.forEach { flag ->
                this.entries.add(ToggleOption(formatFlagName(flag), { value -> setFeatureOverride(flag as FeatureFlag, value) }, isFeatureEnabled(flag)))
            }
        }
        if (prodStage != null && prodStage.isNotEmpty()) {
            this.entries.add(ButtonOption("Production Flags"))
            prodStage.forEach { flag ->
                this.entries.add(ToggleOption(formatFlagName(flag), { value -> setFeatureOverride(flag as FeatureFlag, value) }, isFeatureEnabled(flag)))
            }
        }

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // remember keeps this state across recompositions. hasOverrides is read only once,
                // when the composition is first created.
                var overridesEnabled by remember { mutableStateOf(hasOverrides()) }
                AppTheme {
                    FlagsContent(
                        this@DebugFeatureFlagViewerFragment,
                        overridesEnabled,
                        { overridesEnabled = it },
                        this@apply
                    )
                }
            }
        }
    }

    /**
     * Turns a key into a display label. The replace calls remove the listed fragments anywhere in
     * the key, not just at the start. Example: "FEATURE_PRE_CHAT_ENABLED" becomes
     * "feature_pre_chat_enabled", then "pre_chat_enabled", then "chat_enabled", then "chat
     * enabled". "_enabled" is handled before the general underscore swap.
     */
    private fun formatFlagName(flag: ConfigFeature): String {
        return flag.key.lowercase(Locale.ENGLISH).replace("feature_", "")
            .replace("flag_", "").replace("pre_", "").replace("_enabled", " enabled")
            .replace("_", " ")
    }

    companion object
}
