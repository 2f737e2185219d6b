package styleable

/**
 * The attributes a FilteringFeatureView reads from its layout: index 0 the label (android:label),
 * index 1 the icon (android:icon). Framework attributes, in ascending id order as
 * obtainStyledAttributes needs them.
 */
object FilteringFeatureStyleable {
    val attrs: IntArray = intArrayOf(android.R.attr.label, android.R.attr.icon)
}
