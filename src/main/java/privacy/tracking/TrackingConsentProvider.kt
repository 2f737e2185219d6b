package privacy.tracking

import com.datadog.android.privacy.TrackingConsent
import consent.TrackingConsentCallback

/**
 * Holds the consent value and tells registered callbacks when it changes.
 */
interface TrackingConsentProvider {
    // The current consent value. Changes are propagated to the TrackingConsentCallback.
    var consent: TrackingConsent

    fun clearCallbacks()

    /**
     * Callbacks are told the previous and the new value on each real change.
     */
    fun addCallback(callback: TrackingConsentCallback)
}
