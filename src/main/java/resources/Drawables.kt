package resources

import com.mitavik.android.client.R

/** Drawables of the account settings rows. */
object Drawables {
    val chevron = R.drawable.ic_chevron_right
}
