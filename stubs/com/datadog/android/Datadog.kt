// Stand-in for Datadog 1.x com.datadog.android.Datadog (dd-sdk-android 1.x is not served here; the registry has
// only 2.26+/3.x, whose API the code does not fit). Keeps the SDK state the app sets in memory: credentials,
// configuration, consent, verbosity, user id. There is no Datadog intake, so nothing is uploaded. Consent is held as
// the SDK holds it, in its consent provider (the SDK's privacy.tracking classes of the tree): a no-op one until
// initialize, then one with the consent the app hands in; RUM data is kept only while it is GRANTED.
package com.datadog.android

import android.content.Context
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent
import privacy.tracking.DefaultConsentProvider
import privacy.tracking.NoOpConsentProvider
import privacy.tracking.TrackingConsentProvider

object Datadog {
    var credentials: Credentials? = null
        private set
    var configuration: Configuration? = null
        private set
    var consentProvider: TrackingConsentProvider = NoOpConsentProvider()
        private set
    val trackingConsent: TrackingConsent get() = consentProvider.consent
    var verbosity: Int = Int.MAX_VALUE
        private set
    var userId: String? = null
        private set

    fun isInitialized(): Boolean = credentials != null

    fun setVerbosity(level: Int) {
        verbosity = level
    }

    fun initialize(context: Context, credentials: Credentials, configuration: Configuration, trackingConsent: TrackingConsent) {
        if (isInitialized()) return
        this.credentials = credentials
        this.configuration = configuration
        consentProvider = DefaultConsentProvider(trackingConsent)
    }

    fun setTrackingConsent(consent: TrackingConsent) {
        consentProvider.consent = consent
    }

    fun setUserInfo(id: String? = null, name: String? = null, email: String? = null) {
        userId = id
    }
}
