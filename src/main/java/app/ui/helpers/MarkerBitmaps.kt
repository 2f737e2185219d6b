/*
 * Builds Google Maps marker icons for reservation zones and venues. A zone gets its rounded-up
 * total price drawn onto a cached drawable. A venue gets either a banner with its truncated name
 * or a plain bitmap decoded from resources.
 */
package app.ui.helpers

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import app.drawables.DrawableCache
import app.parking.notifications.NetworkUtils
import app.parking.notifications.ParkingMarkerRenderer
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.reservation.wire.venue.ReservationVenue
import kotlin.math.ceil

fun ReservationZone.priceMarkerIcon(
    activity: Activity
): BitmapDescriptor {
    val priceString = zoneInfo?.lotQuote?.totalCost ?: "0.0"
    // The quoted cost is rounded up to a whole number, so "12.10" shows as "$13" and a missing
    // quote shows as "$0".
    val totalPrice = ceil(priceString.toDouble()).toInt()
    val formattedPrice = "$$totalPrice"
    val drawable: Drawable = DrawableCache.instance
        .getDrawable(activity, 2131689479)
    val height = ParkingMarkerRenderer.getScreenHeight(activity)
    val bitmap = ParkingMarkerRenderer.drawTextOnIcon(activity, height, drawable, formattedPrice).bitmap
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

fun ReservationVenue.venueMarkerIcon(
    activity: Activity,
    showAddress: Boolean
): BitmapDescriptor {
    // When showAddress is true, the name banner is drawn; otherwise the plain resource bitmap is
    // used.
    return if (showAddress) {
        // The name is truncated with a limit of 15 before it is drawn on the banner.
        val truncatedName = NetworkUtils.truncate(name, 15)
        val drawable = DrawableCache.instance
            .getDrawable(activity, 2131231540)
        val height = ParkingMarkerRenderer.getScreenHeight(activity)
        val bitmap = ParkingMarkerRenderer.createBannerIcon(activity, height, drawable, truncatedName).bitmap
        BitmapDescriptorFactory.fromBitmap(bitmap)
    } else {
        val bitmap = BitmapFactory.decodeResource(
            activity.resources,
            2131689482
        )
        BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
