/*
 * Chat list view holder that hosts a single caller-supplied view inside its inflated root layout.
 */
package co.lorbemex.android

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.ui.R

class HeaderFooterViewHolder(
    adapter: ChatStatusSource, parent: ViewGroup,
    context: Context
) : ChatMessageViewHolder2(
    adapter,
    ChatMessageViewHolder2.ChatViewFactory.inflate(context, parent, R.layout.header_footer_message_view_holder)
) {

    /**
     * Clears the root before adding, so each call replaces the previous content; the view gets
     * full width and wraps its own height. The view must not already have a parent, or addView
     * throws.
     */
    fun setContent(view: View) {
        val rootView = itemView.findViewById<RelativeLayout>(R.id.root_view)
        rootView.removeAllViews()

        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )


        view.setPaddingRelative(
            view.paddingStart, view.paddingTop,
            view.paddingEnd, view
                .paddingBottom
        )
        view.layoutParams = lp
        AccessibilityUtil.updateAccessibilityAction(rootView, true, null)
        rootView.addView(view)
    }
}
