/*
 * Turns plain text into a TextView whose links, as found by LinkExtractor, are blue, underlined
 * and clickable. A tap first reports a link-clicked deflection event when a deflection type is
 * given. It then opens an e-mail composer for e-mail links or a view intent for anything else.
 * Each link's click handler captures that link, its text and the deflection type.
 */
package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import co.lorbemex.android.commons.util.MainLooper

object TextLinker {
    @JvmStatic
    fun linkify(textView: TextView, text: String, deflectionType: String?) {
        val spannableString: SpannableStringBuilder = SpannableStringBuilder(text)
        val links: List<TypedValue2> = LinkExtractor.extractLinks(text)
        for (link in links) {
            val linkText: String = link.value
            // Spans go on the first occurrence of the link text, so a link repeated in the text
            // marks that first spot each time.
            val start: Int = text.indexOf(linkText)
            val end: Int = start + linkText.length
            // Replacing the range with the same text keeps every offset valid for the spans set
            // below.
            spannableString.replace(start, end, linkText)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val context: Context = widget.context
                    if (!TextUtils.isEmpty(deflectionType)) {
                        val tracker: RedirectionTracker = SessionManager.createCallManager(context)
                        val payload: DeflectedEventsPayload = DeflectedEventsPayload.of(
                            AnalyticsEvent.linkClicked(
                                tracker.callId, tracker.channelId.orEmpty(), linkText, deflectionType))
                        // This request is only sent by the two branches that check reportSent; the
                        // after_hours branch builds its own.
                        var request: DeflectEventAction.DeflectEventRequest = DeflectEventAction.DeflectEventRequest(payload)
                        if (!TextUtils.isEmpty(deflectionType)
                            && "after_hours" == deflectionType) {
                            // For after_hours the tracker is subscribed first and the event is
                            // sent at once, never delayed.
                            tracker.subscribe()
                            val afterHoursPayload: DeflectedEventsPayload = DeflectedEventsPayload.of(
                                AnalyticsEvent.linkClicked(
                                    tracker.callId, tracker.channelId.orEmpty(), linkText, deflectionType))
                            request = DeflectEventAction.DeflectEventRequest(afterHoursPayload)
                            tracker.sendEvent(request)
                        } else if (!tracker.reportSent) {
                            // If the report has not been sent yet, the event is retried after one
                            // second via PendingStartRunnable instead of being sent now.
                            MainLooper.postDelayed(
                                PendingStartRunnable(tracker, request), 1000L)
                        } else {
                            // Once the report is out, the event goes straight through.
                            tracker.sendEvent(request)
                        }
                    }
                    val url: String = link.value
                    var intent: Intent
                    // Type 2 marks an e-mail address
                    if (link.type == 2) {
                        // The address becomes the scheme-specific part of a mailto URI, so
                        // ACTION_SENDTO offers only mail apps, with an empty body.
                        val uri: Uri = Uri.fromParts("mailto", url, null)
                        intent = Intent(Intent.ACTION_SENDTO, uri)
                        intent.putExtra(Intent.EXTRA_TEXT, "")
                    } else {
                        // Any other link type is parsed as a URI and opened with ACTION_VIEW.
                        val uri: Uri = Uri.parse(url)
                        intent = Intent(Intent.ACTION_VIEW, uri)
                    }
                    context.startActivity(intent)
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spannableString
        textView.isClickable = true
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links would not
        // react.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
