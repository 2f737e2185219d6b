/*
 * Turns zone data into pin bitmaps for map markers. The pin drawables are fetched once from the
 * shared drawable cache at construction. Each generate call then loads one drawable into a single
 * reused pin view and has the icon generator render that view with the zone's signage code.
 * Because the view and the generator are shared, each call must finish its set-then-render
 * sequence before the next call begins, and the returned descriptor is the only result that
 * belongs to that call.
 */
package app.map.zone

import android.content.Context
import android.graphics.drawable.Drawable
import app.drawables.DrawableCache
import io.mitavik.map.MapLegendIcons
import io.mitavik.map.MapStringIds
import io.mitavik.map.networking.models.display.Allowance
import io.mitavik.map.networking.models.display.Available
import io.mitavik.map.networking.models.display.MapZoneInfo
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.ui.IconGenerator

internal class ZonePinBitmapGenerator constructor(context: Context) {

    /**
     * Each pin field is assigned in init only when the cache returns a drawable for its id.
     */
    private lateinit var onDemandPin: Drawable
    private lateinit var highDemandOnDemandPin: Drawable
    private lateinit var mediumDemandOnDemandPin: Drawable
    private lateinit var lowDemandOnDemandPin: Drawable
    private lateinit var activeZonePin: Drawable

    private val pinView = ZonePinView(context)
    /**
     * No background and zero padding make the rendered bitmap just the pin view and its text.
     */
    private val iconGenerator = IconGenerator(context).apply {
        setBackground(null)
        setTextAppearance(MapStringIds.mapDescriptionResId)
        setContentPadding(0, 0, 0, 0)
    }

    init {
        DrawableCache.getInstance().getDrawable(context, MapLegendIcons.onDemandPin)?.let { onDemandPin = it }
        DrawableCache.getInstance().getDrawable(context, MapLegendIcons.highDemandPin)?.let {
            highDemandOnDemandPin = it
        }
        DrawableCache.getInstance().getDrawable(context, MapLegendIcons.mediumDemandPin)?.let {
            mediumDemandOnDemandPin = it
        }
        DrawableCache.getInstance().getDrawable(context, MapLegendIcons.lowDemandPin)?.let {
            lowDemandOnDemandPin = it
        }
        DrawableCache.getInstance().getDrawable(context, MapLegendIcons.activeZonePin)?.let { activeZonePin = it }
    }

    private fun renderIcon(signageCode: String): BitmapDescriptor {
        iconGenerator.setContentView(pinView)
        return BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(signageCode))
    }

    fun generateZonePin(zoneInfo: MapZoneInfo, available: Available?): BitmapDescriptor {
        // A null availability falls back to the plain on-demand pin, the same result
        // selectPinDrawable gives for null.
        val drawable = if (available != null) {
            selectPinDrawable(available)
        } else {
            onDemandPin
        }
        pinView.setDrawable(drawable)
        iconGenerator.setContentView(pinView)
        return BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(zoneInfo.signageCode))
    }

    private fun selectPinDrawable(available: Available?): Drawable {
        if (available == null) {
            return onDemandPin
        }
        // A closed zone shows the plain on-demand pin whatever its occupancy.
        if (available.status == Allowance.CLOSED) {
            return onDemandPin
        }
        // Occupancy 90 picks the high-demand pin, 60 the medium one and 50 the low one; values
        // outside 0..100, such as 120, also fall through to low.
        return when (available.occupancy) {
            in 81..100 -> highDemandOnDemandPin
            in 51..80 -> mediumDemandOnDemandPin
            else -> lowDemandOnDemandPin
        }
    }

    fun generateOnDemandPin(
        signageCode: String
    ): BitmapDescriptor {
        pinView.setDrawable(onDemandPin)
        return renderIcon(signageCode)
    }

    fun generatePin(
        zoneInfo: MapZoneInfo,
        isActive: Boolean
    ): BitmapDescriptor {
        // Active zones get the active pin; the non-active case gives the same pin as
        // generateOnDemandPin.
        val drawable = if (isActive) {
            activeZonePin
        } else {
            onDemandPin
        }
        pinView.setDrawable(drawable)
        return renderIcon(zoneInfo.signageCode)
    }
}
