// Stand-in for Datadog 1.x com.datadog.android.Datadog (dd-sdk-android 1.x is not served here; the registry has
// only 2.26+/3.x, whose API the code does not fit). Keeps the SDK state the app sets in memory: credentials,
// configuration, consent, verbosity, user id. There is no Datadog intake, so nothing is uploaded.
package com.datadog.android

import android.content.Context
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent

object Datadog {
    var credentials: Credentials? = null
        private set
    var configuration: Configuration? = null
        private set
    var trackingConsent: TrackingConsent = TrackingConsent.PENDING
        private set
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
        this.trackingConsent = trackingConsent
    }

    fun setTrackingConsent(consent: TrackingConsent) {
        trackingConsent = consent
    }

    fun setUserInfo(id: String? = null, name: String? = null, email: String? = null) {
        userId = id
    }
}
