package resources

import com.mitavik.android.client.R

/** Strings of the login methods screen. */
object LoginStrings {
    val loginMethodsTitle = R.string.login_methods_title
    val loginMethodLabel = R.string.email_label
}
