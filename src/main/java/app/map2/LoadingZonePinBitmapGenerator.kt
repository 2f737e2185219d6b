/*
 * Renders loading-zone pin bitmaps for Google Maps markers. Both pin drawables are loaded once
 * from DrawableCache at construction. createIcon then sets the chosen one as the background of a
 * reused FrameLayout and has the maps-utils IconGenerator draw it with no background or padding.
 */
package app.map2

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import app.drawables.DrawableCache
import com.google.maps.android.ui.IconGenerator
import io.mitavik.map.MapLegendIcons

class LoadingZonePinBitmapGenerator(context: Context) {

    private val iconGenerator = IconGenerator(context)
    private val container = FrameLayout(context)
    private lateinit var unselectedLoadingZonePin: Drawable
    private lateinit var selectedLoadingZonePin: Drawable

    init {
        // A null drawable leaves its lateinit field unset, and reading that field in createIcon
        // then throws UninitializedPropertyAccessException.
        DrawableCache.getInstance().getDrawable(context, MapLegendIcons.UNSELECTED_PIN)?.let { unselectedLoadingZonePin = it }
        DrawableCache.getInstance().getDrawable(context, MapLegendIcons.SELECTED_PIN)?.let { selectedLoadingZonePin = it }
        iconGenerator.setBackground(null)
        iconGenerator.setContentPadding(0, 0, 0, 0)
    }

    fun createIcon(selected: Boolean): BitmapDescriptor {
        container.background = if (selected) selectedLoadingZonePin else unselectedLoadingZonePin
        iconGenerator.setContentView(container)
        return BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon())
    }
}
