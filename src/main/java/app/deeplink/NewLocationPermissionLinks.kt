/*
 * Builds the fixed deep link for the new location permission screen.
 */
package app.deeplink

import android.net.Uri

object NewLocationPermissionLinks {
  fun newLocationPermission(): Uri = Uri.parse("app://permissions.example/newlocation")
}
