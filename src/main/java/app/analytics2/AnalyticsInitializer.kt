/*
 * Wires Mixpanel into the app's analytics by opening two MixpanelAPI instances from the configured
 * tokens. The first instance is fed through MixpanelLogger as an AnalyticsHub sink. The second is
 * reached through an EventTracker wrapped in EventTrackerLogger, which is added as a second sink.
 * Before that sink is added, the package name picks the application-name value: a known package
 * becomes a ParkingPartner static property on the tracker, and any other package is registered
 * directly as a super property on the second instance. Because both sinks are added to
 * AnalyticsHub, events logged there can reach both instances.
 */
package app.analytics2

import analytics.core.AnalyticsManager
import android.content.Context
import app.analytics.AnalyticsHub
import com.mixpanel.android.mpmetrics.MixpanelAPI
import io.mitavik.utils.extensions.getAppName
import org.json.JSONObject
import tracking.EventParams
import tracking.EventTracker
import tracking.ParkingPartner

object AnalyticsInitializer {

    /**
     * Strips a trailing .debug so that a debug build maps to the same partner as its release
     * build; an unknown package gives null.
     */
    private fun resolveAppConfig(packageName: String): ParkingPartner? {
        return when (packageName.removeSuffix(".debug")) {
            "net.cytenix.parklancaster" -> ParkingPartner.AcmeUSRidgeline
            "net.cytenix.fwpark" -> ParkingPartner.AcmeUSMaplegate
            "net.cytenix.meterUP" -> ParkingPartner.AcmeUSHarborview
            "io.mitavik.parkdsm" -> ParkingPartner.AcmeUSLakeshore
            "net.cytenix.gomobilepgh" -> ParkingPartner.AcmeUSSunvalley
            "com.mitavik.parkcolumbus" -> ParkingPartner.AcmeUSBaytown
            "com.passportparking.mobile.parkboston" -> ParkingPartner.AcmeUSRivertown
            "net.cytenix.milwaukeev2" -> ParkingPartner.AcmeUSPrairieton
            "net.cytenix.parkhouston" -> ParkingPartner.AcmeUSCoastline
            "com.mitavik.park915" -> ParkingPartner.AcmeUSFieldbrook
            "net.cytenix.parkmobilev2" -> ParkingPartner.AcmeUS
            "net.cytenix.parking717" -> ParkingPartner.AcmeUSStonebridge
            "net.cytenix.parklouie" -> ParkingPartner.AcmeUSCurbside

            else -> null
        }
    }

    fun AnalyticsManager.initMixpanel(
        context: Context,
        mixPanelConfigParams: MixPanelConfigParams
    ) {
        val mixpanel: MixpanelAPI = MixpanelAPI.getInstance(
            context,
            mixPanelConfigParams.resolvedMixpanelToken,
            false
        )

        val mixpanel1App: MixpanelAPI = MixpanelAPI.getInstance(
            context,
            mixPanelConfigParams.resolvedMixpanel1AppToken,
            false
        )

        // Only the first instance gets the App Name people property; the second instance is not
        // given it here.
        mixpanel.people.set("App Name", context.getAppName())

        AnalyticsHub.addSink(MixpanelLogger(mixpanel))

        // The second instance is used only through EventTracker, so its events go through
        // MixpanelTracker's name formatting and property mapping.
        val eventTracker = EventTracker(MixpanelTracker(mixpanel1App))

        // Registering particular static property for specific enabled partners
        val appConfig = resolveAppConfig(context.packageName)
        if (appConfig != null) {
            val staticProperty = EventParams.ApplicationName(applicationName = appConfig)
            eventTracker.registerStaticProperty(staticProperty)
        } else {
            // Fall back to the package name as the application name
            mixpanel1App.registerSuperProperties(
                JSONObject().put("Application Name", context.packageName)
            )
        }

        AnalyticsHub.addSink(EventTrackerLogger(eventTracker))
    }
}
