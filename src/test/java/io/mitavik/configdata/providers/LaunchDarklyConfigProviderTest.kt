package io.mitavik.configdata.providers

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.LDClient
import io.mitavik.configdata.models.StringFields
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Remote config from LaunchDarkly: the provider reads its client's flags and refreshes a client that is not streaming. */
@RunWith(RobolectricTestRunner::class)
class LaunchDarklyConfigProviderTest {
    @Test
    fun readsTheClientsFlagsAndRefreshesWhenNotStreaming() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The build's manifest has no versionName (a Gradle build would set it); the context carries the app version.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "7.1.0"
        val provider = LaunchDarklyConfigProvider(app, app.getSharedPreferences("ld", Context.MODE_PRIVATE), "mob-test")
        LDClient.get()!!.setFlagValue(StringFields.KILL_SWITCH_TITLE.key, LDValue.of("Down for maintenance"))

        assertEquals("Down for maintenance", provider.getString(StringFields.KILL_SWITCH_TITLE))
        assertTrue(provider.refreshRemote())
    }
}
