package resources

import com.google.android.material.R

/** Default style attributes for the custom views of the shared UI. */
object DefaultStyles {
    /** The theme's material button style, so a LoadingButton looks like any other button. */
    val DEFAULT = R.attr.materialButtonStyle
}
