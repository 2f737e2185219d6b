/*
 * Routes an incoming deep-link string to a screen, a system settings page or a map position. The
 * single entry point lowercases the link and tests it against link patterns held in string
 * resources. The first four patterns match anywhere in the link and are tried in order, so the
 * first match wins. The rest must equal the whole link. Query values are read with
 * UrlQuerySanitizer. Only a map link yields a coordinate for the caller; every other outcome
 * navigates through the given NavController, or does nothing, and returns null.
 */
package com.mitavik.android.features.ondemand.map

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Build
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import analytics.events3.SelectZoneEvent
import app.analytics.AnalyticsHub
import app.deeplink.MapLegendLinks
import app.deeplink.OnDemandLinks
import app.ui2.navigateToDeepLink
import app.ui2.navigateToDirections
import app.ui2.navigateWithArgsSafely
import params.SearchParamsHolder
import com.google.android.gms.maps.model.LatLng
import com.mitavik.android.client.MainNavDirections
import com.mitavik.android.client.NavigationDirections
import com.mitavik.android.client.R
import com.mitavik.android.client.fragment.MoreNavigationFragmentDirections
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.analytics.constants.ZoneSelectMethod
import java.util.Locale

/**
 * Holds no state, so each call depends only on its arguments and on SearchParamsHolder.
 */
object DeepLinkNavigator {

    /**
     * Handles deep links.
     * Returns a LatLng if the deep link is a MAP deep link, otherwise null.
     *
     * @param deepLink The deep link string
     * @param navController The NavController for navigation
     * @param context The context for resource access
     * @param analytics Optional analytics hub for logging
     */
    fun handleDeepLink(
        deepLink: String,
        navController: NavController,
        context: Context,
        analytics: AnalyticsHub?,
    ): LatLng? {
        // Matching runs on this lowercased copy, so a resource pattern with any uppercase letter
        // can never match an exact-equality branch below.
        val urlLink = deepLink.lowercase(Locale.getDefault())

        // Substring checks come before equality checks, so a link that contains, for example, the
        // reserve pattern is handled as a reserve link even if it also contains the map pattern.
        when {
            urlLink.contains(context.resources.getString(R.string.deeplink_reserve)) -> {
                // Parses the original link, so lat and long keep their case and are passed to the
                // reserve action as text without parsing.
                val urlQuerySanitizer = UrlQuerySanitizer(deepLink)
                val lat = urlQuerySanitizer.getValue(context.resources.getString(R.string.deeplink_lat)).toString()
                val long = urlQuerySanitizer.getValue(context.resources.getString(R.string.deeplink_long)).toString()

                navController.navigateToDirections(
                    NavigationDirections.actionGlobalReserve(
                        lat,
                        long
                    )
                )
            }

            urlLink.contains(context.resources.getString(R.string.deeplink_zone)) -> {
                // Unlike the other branches, this parser reads the lowercased link, so the zone
                // and signage codes arrive lowercase.
                val urlQuerySanitizer = UrlQuerySanitizer(deepLink.lowercase(Locale.getDefault()))
                val zoneCode = urlQuerySanitizer.getValue(context.resources.getString(R.string.deeplink_zone_code))
                val signageCode = urlQuerySanitizer.getValue(context.resources.getString(R.string.deeplink_signage_code))
                val latLong = urlQuerySanitizer.getValue(context.resources.getString(R.string.deeplink_latlong))

                // Analytics receives empty strings in place of missing codes, while the router
                // below still receives the nullable values.
                analytics?.logProductWithParams(
                    SelectZoneEvent(
                        internalZoneCode = zoneCode.orEmpty(),
                        signageCode = signageCode.orEmpty(),
                        parkingType = ParkingType.ZONE.value,
                        zoneSelectMethod = ZoneSelectMethod.DEEPLINK.value,
                        zoneLocationName = ""
                    )
                )
                navController.navigateToDeepLink(
                    OnDemandLinks.onDemandRouter(
                        internalZoneCode = zoneCode,
                        signageCode = signageCode,
                        locationName = null
                    )
                )
            }

            urlLink.contains(context.resources.getString(R.string.deeplink_map)) -> {
                val urlQuerySanitizer = UrlQuerySanitizer(deepLink)
                // A missing or non-numeric coordinate returns null before anything navigates. For
                // example, lat=40.5&long=-3.2 yields LatLng(40.5, -3.2), while lat=abc yields
                // null.
                val lat = urlQuerySanitizer.getValue(context.resources.getString(R.string.deeplink_lat))?.toDoubleOrNull() ?: return null
                val long = urlQuerySanitizer.getValue(context.resources.getString(R.string.deeplink_long))?.toDoubleOrNull() ?: return null
                // This is the only path that returns a non-null value. The caller is left to move
                // the map.
                return LatLng(lat, long)
            }

            urlLink.contains(context.resources.getString(R.string.deeplink_venue)) -> {
                val sanitizer = UrlQuerySanitizer(deepLink)
                // With both ids present, the venue map opens. With only a venue id, the detail
                // screen opens. With only an event id, or neither, nothing happens.
                when {
                    sanitizer.getValue(context.resources.getString(R.string.deeplink_event_id)) != null &&
                        sanitizer.getValue(context.resources.getString(R.string.deeplink_venue_id)) != null -> {
                        // A non-numeric id opens nothing.
                        val venueId =
                            sanitizer.getValue(context.resources.getString(R.string.deeplink_venue_id)).toIntOrNull() ?: return null
                        // A non-numeric event id also returns null, even when the venue id parsed.
                        val eventId =
                            sanitizer.getValue(context.resources.getString(R.string.deeplink_event_id)).toIntOrNull() ?: return null

                        // The event id is passed first and the venue id second.
                        navController.navigateToDirections(
                            NavigationDirections.actionGlobalVenueMap(
                                eventId,
                                venueId
                            )
                        )
                    }

                    sanitizer.getValue(context.resources.getString(R.string.deeplink_venue_id)) != null -> {
                        val venueId =
                            sanitizer.getValue(context.resources.getString(R.string.deeplink_venue_id)).toIntOrNull() ?: return null
                        navController.navigateToDirections(
                            NavigationDirections.actionGlobalVenueDetailScreen(venueId)
                        )
                    }
                }
            }

            urlLink == context.resources.getString(R.string.deeplink_maplegend) -> {
                navController.navigateToDeepLink(MapLegendLinks.mapLegend())
            }

            urlLink == context.resources.getString(R.string.deeplink_reserve_nearby) -> {
                // Uses the search parameters stored for this context, not values from the link.
                val searchParams = SearchParamsHolder.getParams(context)
                navController.navigateToDirections(
                    NavigationDirections.actionGlobalReserve(
                        searchParams?.get("latitude").toString(),
                        searchParams?.get("longitude").toString()
                    )
                )
            }

            urlLink == context.resources.getString(R.string.deeplink_add_promotion) -> {
                navController.navigateToDirections(
                    NavigationDirections.actionGlobalAddPromotion(0)
                )
            }

            urlLink == context.resources.getString(R.string.deeplink_preferred_membership) -> {
                navController.navigateToDirections(
                    NavigationDirections.actionGlobalPreferredMembership()
                )
            }

            urlLink == context.resources.getString(R.string.deeplink_notifications) -> {
                // Opens the More navigation screen first, so that the action from
                // MoreNavigationFragmentDirections starts from its own destination.
                navController.navigateToDirections(NavigationDirections.actionGlobalMoreNavigation())
                navController.navigateToDirections(
                    MoreNavigationFragmentDirections.actionToFourthStep()
                )
            }

            urlLink == context.resources.getString(R.string.deeplink_privacy_preferences) -> {
                // Same two-step order as above, but the second step navigates by destination id
                // with an argument bundle.
                navController.navigateToDirections(NavigationDirections.actionGlobalMoreNavigation())
                navController.navigateWithArgsSafely(
                    R.id.privacyPreferencesFragment,
                    bundleOf("vehicleMode" to 1)
                )
            }

            urlLink == context.resources.getString(R.string.deeplink_find_parking) -> {
                // Opens the More navigation screen before the payment action, in the same two-step
                // order.
                navController.navigateToDirections(NavigationDirections.actionGlobalMoreNavigation())
                navController.navigateToDirections(MainNavDirections.actionPayment())
            }

            // Compared with a literal rather than a resource. Below API 31 this condition fails,
            // no branch matches, and the call returns null.
            urlLink == "remindersettings" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                val intent = Intent().apply {
                    // This is the system action for the exact-alarm permission screen.
                    action = "android.settings.REQUEST_SCHEDULE_EXACT_ALARM"
                    // A package URI scopes the settings screen to this app.
                    data = Uri.fromParts("package", context.packageName, null)
                }
                context.startActivity(intent)
            }
        }
        // Every branch except the map branch reaches here, as does a link that matches no pattern.
        return null
    }
}
