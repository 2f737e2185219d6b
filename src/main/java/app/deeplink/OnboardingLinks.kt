/*
 * Builds the onboarding deep link, whose path is a single slash.
 */
package app.deeplink

import android.net.Uri

object OnboardingLinks {
  fun onboarding(): Uri = Uri.parse("app://onboarding.example/")
}
