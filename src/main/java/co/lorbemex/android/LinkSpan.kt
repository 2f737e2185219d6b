package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View

/**
 * A link of a template text ([TextSpanFormatter]): a tap opens [url]; with an [event] (the
 * deflection type, e.g. "after_hours") the click is reported first, as [TextLinker] reports its
 * links.
 */
class LinkSpan(private val context: Context, private val url: String, private val event: String?) : ClickableSpan() {
    override fun onClick(widget: View) {
        if (!TextUtils.isEmpty(event)) {
            val tracker: RedirectionTracker = SessionManager.createCallManager(context)
            tracker.sendEvent(DeflectEventAction.DeflectEventRequest(DeflectedEventsPayload.of(
                AnalyticsEvent.linkClicked(tracker.callId, tracker.channelId.orEmpty(), url, event))))
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
