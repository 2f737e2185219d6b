package resources

import com.mitavik.android.client.R

/** Color resources of the message views (one background/text pair per message style). */
object ColorResources {
    val errorBackground = R.color.message_error_background
    val errorText = R.color.message_error_text
    val infoBackground = R.color.message_info_background
    val infoText = R.color.message_info_text
    val loadingSpinner = R.color.loading_spinner
    val successBackground = R.color.message_success_background
    val successText = R.color.message_success_text
    val warningBackground = R.color.message_warning_background
    val warningText = R.color.message_warning_text
}
