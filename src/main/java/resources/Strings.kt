package resources

import com.mitavik.android.client.R

/** Strings of the account settings rows. */
object Strings {
    val arrow = R.string.account_settings_row_arrow
}
