/*
 * Stand-in for Datadog 1.x com.datadog.android.privacy.TrackingConsent (the registry serves only Datadog 2.26+/3.x,
 * whose API the code does not fit). Only the values the app uses.
 */
package com.datadog.android.privacy

enum class TrackingConsent {
    GRANTED,
    NOT_GRANTED,
    PENDING,
}
