package styleable

import com.mitavik.android.client.R

/** The attributes FilteringFeatureView reads (res/values/attrs_start.xml): 0 its label, 1 its icon. */
object FilteringFeatureStyleable {
    @JvmField val attrs: IntArray = R.styleable.FilteringFeatureView
}
