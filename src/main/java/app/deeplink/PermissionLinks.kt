/*
 * Extension returning the same URI as NewLocationPermissionLinks.newLocationPermission().
 */
package app.deeplink

import android.net.Uri

fun NewLocationPermissionLinks.uri(): Uri = newLocationPermission()
