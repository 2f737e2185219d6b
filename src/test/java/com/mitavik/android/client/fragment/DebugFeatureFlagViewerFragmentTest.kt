/*
 * Adds DebugFeatureFlagViewerFragment to a plain FragmentActivity and toggles the Compose switch
 * on the "google pay enabled" row. The test checks that the first toggle turns the flag on through
 * a stored override and the second turns it off again. setUp registers a provider backed by
 * SharedPreferences and clears the overrides, so the flag starts from its default, which the first
 * assertion expects to be off.
 */
package com.mitavik.android.client.fragment

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.fragment.app.FragmentActivity
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.providers.SharedPreferencesConfigProvider
import io.mitavik.configstore.ConfigBehavior
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugFeatureFlagViewerFragmentTest {
    /**
     * An empty compose rule is used because the activity comes from Robolectric and the test only
     * inspects the composition the fragment puts on it.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Built when the test instance is constructed, so it already exists when setUp reads its
     * context.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Before
    fun setUp() {
        val context = activity.applicationContext
        ConfigBehavior.addProvider(SharedPreferencesConfigProvider(context.getSharedPreferences("config_overrides", Context.MODE_PRIVATE)))
        // Clears overrides stored by an earlier test, which would otherwise decide the flag's
        // starting value.
        ConfigBehavior.clearOverrides()
    }

    @Test
    fun switchingAFlagStoresALocalOverride() {
        assertFalse(ConfigBehavior.isFeatureEnabled(FeatureFlags.GOOGLE_PAY_ENABLED))
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, DebugFeatureFlagViewerFragment()).commitNow()

        compose.onNodeWithTag("devOptionsColumn").performScrollToNode(hasText("google pay enabled"))
        // The switch on the flag's row (the rows' nodes are all siblings in the list).
        val row = compose.onNodeWithText("google pay enabled").fetchSemanticsNode().boundsInRoot
        val toggles = compose.onAllNodes(isToggleable())
        // Takes the first toggle whose centre lies between the label's top and its bottom plus its
        // height; for a label from y 100 to 140 that is 100 to 180. If nothing matches, index is
        // -1.
        val index = toggles.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.center.y in row.top..row.bottom + row.height }
        toggles[index].performSemanticsAction(SemanticsActions.OnClick)
        // Lets recomposition and the override write finish before the flag is read.
        compose.waitForIdle()

        assertTrue(ConfigBehavior.isFeatureEnabled(FeatureFlags.GOOGLE_PAY_ENABLED))
        assertTrue(ConfigBehavior.hasOverrides())
        // Switched off again, the override (still stored) turns the flag off.
        toggles[index].performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        assertFalse(ConfigBehavior.isFeatureEnabled(FeatureFlags.GOOGLE_PAY_ENABLED))
    }
}
