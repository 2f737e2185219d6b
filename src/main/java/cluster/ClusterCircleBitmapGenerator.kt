/*
 * Renders map cluster markers as bitmap icons: a circle drawable chosen by active state, with the
 * cluster size drawn as text. One IconGenerator and one ClusterCircleView are built once and
 * reused. createClusterIcon reconfigures both on every call before rendering, so calls must not
 * overlap. Both circle drawables are loaded from DrawableCache during construction.
 */
package cluster

import android.content.Context
import android.graphics.drawable.Drawable
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.ui.IconGenerator
import app.drawables.DrawableCache
import io.mitavik.map.MapLegendIcons
import io.mitavik.map.MapTextStyles

class ClusterCircleBitmapGenerator(context: Context) {
    private val iconGenerator = IconGenerator(context).apply {
        // Drops the generator's default bubble background so only the circle drawable frames the
        // label.
        setBackground(null)
        setContentPadding(TOP_PADDING, RIGHT_PADDING, BOTTOM_PADDING, LEFT_PADDING)
    }
    private val clusterCircleView = ClusterCircleView(context)
    private lateinit var inactiveClusterCircle: Drawable
    private lateinit var activeClusterCircle: Drawable

    init {
        DrawableCache.getInstance().getDrawable(context, MapLegendIcons.inactiveClusterCircleResId)?.let {
            inactiveClusterCircle = it
        }
        DrawableCache.getInstance().getDrawable(context, MapLegendIcons.activeClusterCircleResId)?.let {
            activeClusterCircle = it
        }
    }

    fun createClusterIcon(clusterSize: Int, isActive: Boolean): BitmapDescriptor {
        // Sizes above the cap show the cap itself, so 150 becomes "99", while 99 or less is shown
        // as is.
        val clusterSizeLabel =
            if (clusterSize > MAX_CLUSTER_SIZE) MAX_CLUSTER_SIZE.toString() else clusterSize.toString()
        if (!isActive) {
            clusterCircleView.setDrawable(inactiveClusterCircle)
            iconGenerator.setTextAppearance(MapTextStyles.inactiveClusterText)
        } else {
            clusterCircleView.setDrawable(activeClusterCircle)
            iconGenerator.setTextAppearance(MapTextStyles.activeClusterText)
        }
        iconGenerator.setContentView(clusterCircleView)
        // makeIcon measures and draws the content view with the label into a new bitmap on each
        // call.
        return BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(clusterSizeLabel))
    }
    private companion object {
        private const val MAX_CLUSTER_SIZE = 99
        private const val TOP_PADDING = 0
        private const val RIGHT_PADDING = 0
        private const val BOTTOM_PADDING = 0
        private const val LEFT_PADDING = 0
    }
}
