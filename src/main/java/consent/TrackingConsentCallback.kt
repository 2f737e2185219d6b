package consent

import com.datadog.android.privacy.TrackingConsent

/**
 * Both values are passed so listeners can act on the specific change.
 */
interface TrackingConsentCallback {
    /**
     * Notifies the listeners that the [TrackingConsent] value has changed.
     *
     * @param previous the previous [TrackingConsent] value we had for the user.
     * @param current the new [TrackingConsent] value for the user.
     */
    fun onConsentChanged(previous: TrackingConsent, current: TrackingConsent)
}
