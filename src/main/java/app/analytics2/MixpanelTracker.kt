package app.analytics2

import analytics.events.AnalyticsEvent
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONObject
import tracking.EventParams
import tracking.HyphenatedNameFormatter
import tracking.StaticProperties
import tracking.TrackerClient

/**
 * A TrackerClient that sends tracking events to a MixpanelAPI instance, formatting names with
 * HyphenatedNameFormatter. Supported static properties are registered once as Mixpanel super
 * properties in onStaticProperty. Unsupported ones are instead merged into each event's properties
 * in onEvent.
 */
class MixpanelTracker(private val mixpanel: MixpanelAPI) : TrackerClient {
    private val nameTransformer = HyphenatedNameFormatter()

    override fun onEvent(event: AnalyticsEvent, staticProperties: StaticProperties) {
        val staticPropertiesAnalyticsMap = staticProperties.params
            .filter { !it.isSupported() }
            .flatMap { it.params }
            .map { AnalyticsPropertyMapper.toAnalyticsPair(it, nameTransformer) }
            .toMap()

        val eventProperties = event.getProperties()
            .values
            .associate { AnalyticsPropertyMapper.toAnalyticsPair(it, nameTransformer) }

        // Event properties are added after static ones, so an event key overrides a static key of
        // the same name, and the Tracking Sdk property is set last.
        mixpanel.track(
            nameTransformer.formatEventName(event.name),
            JSONObject(staticPropertiesAnalyticsMap + eventProperties)
                .put("Tracking Sdk", "pmus_0.121.0")
        )
    }

    override fun onStaticProperty(staticProperty: EventParams) {
        if (staticProperty.isSupported()) {
            mixpanel.registerSuperPropertiesMap(
                staticProperty.params.associate {
                    AnalyticsPropertyMapper.toAnalyticsPair(it, nameTransformer)
                }
            )
        }
    }

    private fun EventParams.isSupported() =
        when (this) {
            is EventParams.ApplicationName -> true
        }
}
