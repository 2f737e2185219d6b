/*
 * Central SDK interface. Features register, get writers and subscribe consumers by name, and the
 * core also holds tracking consent, the batch window, the pending-batch count and the
 * configuration.
 */
package sdk.core.api

import com.datadog.android.privacy.TrackingConsent

import sdk.core.model.CoreConfiguration
import sdk.core.model.FeatureDescriptor

interface SdkCore {
    fun setTrackingConsent(trackingConsent: TrackingConsent)

    fun getFeatureWriter(featureName: String): EventWriter

    fun setBatchWindowSize(windowMs: Int)

    fun registerFeature(feature: FeatureDescriptor)

    fun subscribeFeatureEvents(featureName: String, consumer: EventConsumer)

    fun removeFeature(feature: String)

    fun getFeatureContext(feature: String): Map<String, Any?>

    fun readFeatureContext(feature: String, callback: (Map<String, Any?>) -> Unit)

    fun getPendingBatchCount(): Int

    fun getConfiguration(): CoreConfiguration
}
