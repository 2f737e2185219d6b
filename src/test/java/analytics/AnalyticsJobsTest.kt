/*
 * Checks under Robolectric where analytics and messaging calls end up: hub events reach a
 * recording sink and, through EventTrackerLogger, a tracker client with its static properties; a
 * map becomes a Bundle; a consent provider reports changes; a deep-link callback posts paths; the
 * app's messaging service stores a push token and shows a push; and in-app message clicks start
 * activities. AnalyticsHub is a shared object, and sinks are added here but never removed, so
 * later tests run with earlier sinks still attached.
 */
package analytics

import analytics.braze.events.DeepLinkMessageListener
import analytics.events.AnalyticsEvent
import analytics.events3.AppOpenEvent
import analytics.events3.SearchZoneEvent
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.analytics.AnalyticsHub
import app.analytics.AnalyticsSink
import app.analytics2.AnalyticsPropertyMapper
import app.analytics2.EventTrackerLogger
import analytics.core.TrackingEvent
import com.braze.enums.inappmessage.ClickAction
import com.braze.models.inappmessage.InAppMessageSlideup
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.firebase.messaging.RemoteMessage
import com.mitavik.android.client.messaging.PMFirebaseMessagingService
import com.datadog.android.privacy.TrackingConsent
import consent.TrackingConsentCallback
import deeplink.push.DeepLinkCallback
import deeplink.push.MessagingManager
import io.mitavik.analytics.logging.AnalyticsLogType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import privacy.tracking.DefaultConsentProvider
import privacy.tracking.NoOpConsentProvider
import tracking.EventParams
import tracking.EventTracker
import tracking.HyphenatedNameFormatter
import tracking.ParkingPartner
import tracking.StaticProperties
import tracking.TrackerClient

@RunWith(RobolectricTestRunner::class)
class AnalyticsJobsTest {

    /**
     * Keeps each logEvent call as its log type, event name and property map, in call order, and
     * ignores screen and email updates.
     */
    private class RecordingSink : AnalyticsSink() {
        val events = mutableListOf<Triple<AnalyticsLogType, String, Map<String, Any?>?>>()
        override fun logEvent(type: AnalyticsLogType, event: TrackingEvent, map: Map<String, Any?>?) {
            events += Triple(type, event.eventName, map)
        }
        override fun setScreen(screenKey: String, screenValue: String) = Unit
        override fun setUserEmail(userId: String?, email: String) = Unit
    }

    /**
     * Each hub method sets the log type: logProductWithParams gives PRODUCT and logMarketing gives
     * MARKETING. The name and property map come from the event itself.
     */
    @Test fun catalogueEventReachesHubSinksWithNameAndProperties() {
        val sink = RecordingSink()
        AnalyticsHub.addSink(sink)

        AnalyticsHub.logProductWithParams(SearchZoneEvent(zoneSearchMethod = "number"))
        AnalyticsHub.logMarketing(SearchZoneEvent(zoneSearchMethod = "map"))

        // takeLast(2) checks only the two records made here, whatever else the hub sends to this
        // sink.
        assertEquals(
            listOf(
                Triple(AnalyticsLogType.PRODUCT, "Search Zone", mapOf("zone_search_method" to "number")),
                Triple(AnalyticsLogType.MARKETING, "Search Zone", mapOf("zone_search_method" to "map")),
            ),
            sink.events.takeLast(2),
        )
    }

    @Test fun appOpenReachesMixpanelTrackerClientWithStaticApplicationName() {
        val received = mutableListOf<Pair<AnalyticsEvent, StaticProperties>>()
        val client = object : TrackerClient {
            override fun onEvent(event: AnalyticsEvent, staticProperties: StaticProperties) {
                received += event to staticProperties
            }
            override fun onStaticProperty(property: EventParams) = Unit
        }
        // The static property is registered before the logger is attached and the event logged, so
        // it goes out with the event as a StaticProperties value.
        val tracker = EventTracker(client)
        tracker.registerStaticProperty(EventParams.ApplicationName(ParkingPartner.AcmeUS))
        AnalyticsHub.addSink(EventTrackerLogger(tracker))

        AnalyticsHub.logProduct(AppOpenEvent())

        // single() also shows the hub delivered the event exactly once to this client.
        val (event, statics) = received.single()
        assertEquals("app-started", event.name)
        // The event's own name is hyphenated, and the formatter turns 'app-started' into 'App
        // Started'. The mapper turns the application-name param into the pair 'Application Name'
        // to the partner's hyphenated id.
        val formatter = HyphenatedNameFormatter()
        assertEquals("App Started", formatter.formatEventName(event.name))
        assertEquals(
            listOf("Application Name" to "acme-us"),
            statics.params.flatMap { it.params }.map { AnalyticsPropertyMapper.toAnalyticsPair(it, formatter) },
        )
    }

    /**
     * Int, Long and String values survive toBundle, while the Float 1.5f and the null entry are
     * dropped, so only keys a, b and c remain.
     */
    @Test fun firebaseBundleKeepsOnlySupportedTypes() {
        val bundle = mapOf<String, Any?>("a" to 1, "b" to 2L, "c" to "x", "d" to 1.5f, "e" to null).toBundle()
        assertEquals(setOf("a", "b", "c"), bundle.keySet())
        assertEquals(1, bundle.getInt("a"))
    }

    @Test fun consentProviderNotifiesOnlyOnRealChange() {
        val changes = mutableListOf<Pair<TrackingConsent, TrackingConsent>>()
        val provider = DefaultConsentProvider(TrackingConsent.PENDING)
        provider.addCallback(object : TrackingConsentCallback {
            override fun onConsentChanged(previous: TrackingConsent, current: TrackingConsent) {
                changes += previous to current
            }
        })
        // The repeated GRANTED equals the current value, so it adds no callback; only the two real
        // changes are recorded.
        provider.consent = TrackingConsent.GRANTED
        provider.consent = TrackingConsent.GRANTED
        provider.consent = TrackingConsent.NOT_GRANTED

        assertEquals(
            listOf(TrackingConsent.PENDING to TrackingConsent.GRANTED, TrackingConsent.GRANTED to TrackingConsent.NOT_GRANTED),
            changes,
        )
        // The no-op provider ignores writes and keeps reporting GRANTED.
        val noOp = NoOpConsentProvider()
        noOp.consent = TrackingConsent.NOT_GRANTED
        assertEquals(TrackingConsent.GRANTED, noOp.consent)
    }

    @Test fun branchDeepLinkIsPostedWithoutTheScheme() {
        val liveData = MutableLiveData<String>()
        val callback = DeepLinkCallback("mitavik", liveData)

        // The scheme and '://' are cut from the deep-link path, so 'zone/1234' is posted.
        callback.onInitFinished(JSONObject().put("\$deeplink_path", "mitavik://zone/1234"), null)
        assertEquals("zone/1234", liveData.value)

        // With both keys present, the '+non_branch_link' value wins over '$deeplink_path', giving
        // 'sessions'.
        callback.onInitFinished(
            JSONObject().put("\$deeplink_path", "mitavik://zone/1").put("+non_branch_link", "mitavik://sessions"), null)
        assertEquals("sessions", liveData.value)
    }

    @Test fun pushReachesBrazeThroughTheAppsServiceAndInAppClicksOpenTheirUri() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val service = Robolectric.buildService(PMFirebaseMessagingService::class.java).create().get()

        // A new FCM token is stored by MessagingManager; a Braze push is shown as Braze's notification.
        service.onNewToken("fcm-token")
        assertEquals("fcm-token", MessagingManager.getPushToken(app))
        // The assert below shows the notification title is taken from the 't' entry of the message
        // data.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm").setData(mapOf("_ab" to "true", "t" to "Zone 77", "a" to "Ends soon")).build())
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Waits up to 30 seconds for a notification, idling the main looper and sleeping 50 ms per
        // round; the assert then needs exactly one.
        val deadline = System.currentTimeMillis() + 30_000
        while (notifications.allNotifications.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        assertEquals("Zone 77", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TITLE))

        // The in-app listener that the Application's initializeMessaging registered opens a clicked message's URI.
        val listener = BrazeInAppMessageManager.getInstance().inAppMessageManagerListener
        val message = InAppMessageSlideup().apply { setClickBehavior(ClickAction.URI, Uri.parse("mitavik://zone/77")) }
        // True means the listener handled the click itself.
        assertTrue(listener.onInAppMessageClicked(message))
        // The started activity must carry the clicked URI and the branch_force_new_session extra
        // set to true.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Uri.parse("mitavik://zone/77"), started.data)
        assertTrue(started.getBooleanExtra("branch_force_new_session", false))
    }

    @Test fun inAppClickOnALinkNoAppOpensIsNotHandled() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // checkActivities(true) makes Robolectric refuse intents that no registered activity
        // resolves, so the https link cannot open and the listener must report the click as not
        // handled.
        shadowOf(app).checkActivities(true)
        val message = InAppMessageSlideup().apply { setClickBehavior(ClickAction.URI, Uri.parse("https://example.com/offer")) }
        assertFalse(DeepLinkMessageListener(app).onInAppMessageClicked(message))
    }
}
