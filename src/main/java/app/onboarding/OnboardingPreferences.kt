/*
 * Defines the onboarding feature-flag key and a stored flag recording whether onboarding was
 * completed.
 */
package app.onboarding

import android.content.SharedPreferences
import androidx.core.content.edit
import configfields.FeatureFlag

/**
 * The remote flag that turns the first-start onboarding pager on.
 */
enum class OnboardingFeatureKey(override val key: String) : FeatureFlag {
    Onboarding("feature_onboarding_enabled"),
}

private const val ONBOARDING_COMPLETED = "onboarding_completed"

/**
 * False until setOnboardingCompleted(true) is stored.
 */
fun SharedPreferences.hasCompletedOnboarding(): Boolean = getBoolean(ONBOARDING_COMPLETED, false)

fun SharedPreferences.setOnboardingCompleted(completed: Boolean) {
    // The KTX edit block applies asynchronously.
    edit { putBoolean(ONBOARDING_COMPLETED, completed) }
}
