/*
 * Builds the chat header strip: it inflates a layout and styles its status text, avatar and
 * divider from UjetStyle. It then fills the strip from either the fixed content string or a header
 * text. All text passes through setHtmlText, which escapes a, script and img tags before
 * HtmlCompat renders the rest as HTML. updateContent decides whether the whole view and the header
 * tray are visible, and applies the header's font and divider settings only when text is shown.
 * The init block must find every child view before it calls updateContent, because that path uses
 * statusText, agentAvatar and dividerLine.
 */
package co.lorbemex.android

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import co.lorbemex.android.modulemanager.common.ui.domain.ChatHeaderStyle
import co.lorbemex.android.modulemanager.common.ui.domain.FontStyle
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.StyleUtil

@SuppressLint("ViewConstructor")
internal class ChatStatusView(
    context: FragmentActivity,
    private val style: UjetStyle,
    private val headerStyle: ChatHeaderStyle?,
    private val content: String?
) : LinearLayout(context) {

    private val header: LinearLayout
    private val statusText: TextView
    private val agentAvatar: ImageView
    private val dividerLine: LinearLayout

    init {
        View.inflate(context, R.layout.ujet_view_chat_status, this)
        isFocusable = false

        header = findViewById(R.id.header)
        statusText = findViewById(R.id.status_text)
        UjetViewStyler.styleChatCustomTitleText(style, statusText)
        // Starts the status text empty, so nothing from the layout shows while updateContent may
        // still hide the view.
        setHtmlText("")

        agentAvatar = findViewById(R.id.agent_avatar)
        UjetViewStyler.applyAvatarBackgroundColor(style, agentAvatar)
        // When defaultAvatar is null the avatar keeps whatever image the layout gives it.
        style.defaultAvatar?.let { agentAvatar.setImageDrawable(it) }
        dividerLine = findViewById(R.id.divider_line)
        dividerLine.setBackgroundColor(style.dividerBackgroundColor)

        updateContent(headerStyle?.textContent)
    }

    private fun applyFontStyle(context: Context, font: FontStyle?) {
        StyleUtil.updateFontStyle(context, statusText, font)
    }

    fun setHtmlText(value: String) {
        var html = value
        // Escape the listed tags so they are shown as text instead of being rendered
        for (tag in htmlTags) {
            // For each listed tag, the matched span from the opening tag onward is replaced by
            // TagReplacer's result. Group 1 is whatever follows the tag name inside the brackets,
            // and group 2 is the text after the opening tag.
            html = html.replace("<$tag(.*)>(.*)[(</$tag>)]?".toRegex(), TagReplacer(tag))
        }

        // A flags value of 0 is HtmlCompat's legacy mode.
        statusText.text = HtmlCompat.fromHtml(html, 0)
    }

    private class TagReplacer(private val tag: String) : Function1<MatchResult, String> {
        override fun invoke(result: MatchResult): String {
            val first = result.groups[1]?.value
            val body = result.groups[2]?.value
            return if (result.groups.size == 3) {
                "&lt;$tag$first&gt;$body"
            } else {
                "&lt;$tag$first&gt;$body&lt;/$tag&gt;"
            }
        }

    }

    private fun updateDivider(chatHeader: ChatHeaderStyle?) {
        // The avatar is hidden only when agentIconVisible is explicitly false, and a null style or
        // a null flag keeps it visible.
        agentAvatar.visibility = if (chatHeader?.agentIconVisible == false) View.GONE else View.VISIBLE

        val color = StyleUtil.getColorResIdByName(context, chatHeader?.divider?.color)
        // A result of 0 leaves the divider with the color set in init.
        if (color != 0) {
            dividerLine.setBackgroundColor(ContextCompat.getColor(context, color))
        }

        chatHeader?.divider?.width?.let {
            // The configured divider width becomes the line's thickness. For example, width 2 sets
            // the height to dpToPx(2f), and the line spans the parent's full width.
            val width = style.dpToPx(it.toFloat()).toInt()

            val p = dividerLine.layoutParams
            p.width = ViewGroup.LayoutParams.MATCH_PARENT
            p.height = width
            dividerLine.layoutParams = p
        }
    }

    fun updateContent(headerTextContent: String?) {
        // The tray stays visible when there is no header style or the flag is null.
        val visibleTextTray = headerStyle?.messageTrayVisible ?: true
        header.visibility = if (visibleTextTray) View.VISIBLE else View.GONE
        // Non-empty constructor content takes priority and is shown even when headerTextContent is
        // null or empty.
        if (content != null && content.isNotEmpty()) {
            visibility = View.VISIBLE
            setHtmlText(content)
            applyFontStyle(context, headerStyle?.font)
            updateDivider(headerStyle)
            return
        }

        if (headerTextContent == null || headerTextContent.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // headerTextContent only decides whether the view shows. If the header style has its own
        // textContent, that text is displayed instead.
        headerStyle?.textContent?.let {
            setHtmlText(it)
        } ?: setHtmlText(headerTextContent)

        applyFontStyle(context, headerStyle?.font)
        updateDivider(headerStyle)
    }

    companion object {
        /**
         * Only these three tag names are escaped, and every other tag is rendered as HTML.
         */
        private val htmlTags: List<String> = listOf("a", "script", "img")
    }
}
