package resources

import com.mitavik.android.client.R

/** Icons of the login methods screen: the email sign-in first, the Google account second. */
object LoginIcons {
    val firstMethodIcon = R.drawable.ic_email
    val secondMethodIcon = R.drawable.ic_login_google
}
