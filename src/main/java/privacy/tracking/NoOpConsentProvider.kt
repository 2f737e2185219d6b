/*
 * Reports consent as always GRANTED: assignments are ignored and callbacks are neither stored nor
 * called, so no change is ever announced.
 */
package privacy.tracking

import com.datadog.android.privacy.TrackingConsent
import consent.TrackingConsentCallback

class NoOpConsentProvider : TrackingConsentProvider {
    override fun addCallback(callback: TrackingConsentCallback) {
        // empty
    }

    override fun clearCallbacks() {
        // empty
    }

    override var consent: TrackingConsent
        get() = TrackingConsent.GRANTED
        set(value) {
            // empty
        }
}
