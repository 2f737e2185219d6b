/*
 * Checks that AnalyticsConnectorBridge accepts a breadcrumb handler and logged events before its
 * analytics connector exists, and wires them once the Deferred delivers one. The test captures the
 * Deferred's handler and supplies a recording connector through it. It then triggers the listener
 * the bridge registered under origin 'clx' and reads the breadcrumb that comes out.
 */
package analytics.bridge

import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.inject.Deferred
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsConnectorBridgeTest {

    /** The Firebase Analytics connector as Crashlytics sees it: takes one listener per origin, records what it is sent. */
    private class Connector : AnalyticsConnector {
        val listeners = mutableMapOf<String, AnalyticsConnector.AnalyticsConnectorListener>()
        val logged = mutableListOf<Pair<String, String>>()
        /**
         * Keeps only the latest listener per origin; the returned handle does nothing.
         */
        override fun registerAnalyticsConnectorListener(origin: String, listener: AnalyticsConnector.AnalyticsConnectorListener) =
            object : AnalyticsConnector.AnalyticsConnectorHandle {
                override fun unregister() = Unit
                override fun registerEventNames(names: Set<String>) = Unit
                override fun unregisterEventNames() = Unit
            }.also { listeners[origin] = listener }
        override fun logEvent(origin: String, name: String, params: Bundle?) { logged += origin to name }
        override fun setUserProperty(origin: String, name: String, value: Any) = Unit
        override fun getUserProperties(internal: Boolean) = emptyMap<String, Any>()
        override fun setConditionalUserProperty(property: AnalyticsConnector.ConditionalUserProperty) = Unit
        override fun clearConditionalUserProperty(name: String, clearEventName: String?, clearEventParams: Bundle?) = Unit
        override fun getConditionalUserProperties(origin: String, prefix: String?) = emptyList<AnalyticsConnector.ConditionalUserProperty>()
        override fun getMaxUserProperties(origin: String) = 25
    }

    @Test fun analyticsEventsReachListenersRegisteredBeforeTheConnectorArrived() {
        var whenAvailable: Deferred.DeferredHandler<AnalyticsConnector>? = null
        // The Deferred only stores the handler, so the connector arrives when the test calls
        // handle, not when the bridge is built.
        val bridge = AnalyticsConnectorBridge(Deferred { whenAvailable = it })
        val breadcrumbs = mutableListOf<String>()
        bridge.listenerRegistrar.registerBreadcrumbHandler { breadcrumbs += it }
        // This event is logged while no connector exists; the final assert shows it leaves no
        // record.
        bridge.eventForwarder.logEvent("_ae", Bundle())

        val connector = Connector()
        whenAvailable!!.handle { connector }
        // getValue fails the test if the bridge did not register its listener under 'clx' once the
        // connector arrived.
        connector.listeners.getValue("clx").onMessageTriggered(
            1, bundleOf("name" to "screen_view", "params" to bundleOf("screen_name" to "Map")))

        // The breadcrumb is the '$A$:' prefix plus JSON whose 'name' is the event name and whose
        // 'parameters' object copies the params bundle.
        val crumb = JSONObject(breadcrumbs.single().removePrefix("\$A\$:"))
        assertEquals("screen_view", crumb.getString("name"))
        assertEquals("Map", crumb.getJSONObject("parameters").getString("screen_name"))
        // Before the connector arrived events were dropped; after it, they go out under the Crashlytics origin.
        bridge.eventForwarder.logEvent("_ae", Bundle())
        assertEquals(listOf("clx" to "_ae"), connector.logged)
    }
}
