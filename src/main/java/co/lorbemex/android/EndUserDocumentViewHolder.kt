package co.lorbemex.android

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.commons.domain.chat.message.EndUserDocumentChatMessage
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.StyleUtil

internal class EndUserDocumentViewHolder(adapter: ChatStatusSource, parent: ViewGroup, context: Context, ujetStyle: UjetStyle) : DocumentChatViewHolder(adapter, context, ujetStyle, ChatMessageViewHolder2.ChatViewFactory.inflate(context, parent, R.layout.ujet_view_chat_message_end_user_document)) {

    fun bindDocument(message: EndUserDocumentChatMessage, consecutive: Boolean, showAvatar: Boolean, showTime: Boolean) {
        bindEndUserAvatar(itemView, showAvatar)
        val document: View = itemView.findViewById(R.id.document_container)

        // This is null when no style options are set. The defaults passed below are then used.
        val style = UjetStylesHolder.stylesOptions?.chatStyles?.consumerMessageBubbles
        val endSimple = ContextCompat.getDrawable(context, R.drawable.ujet_chat_message_background_end_user)
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Keeps the bubble off the start edge. For example, 55 dp at density 3.0 is 165 px.
        layoutParams.marginStart = ujetStyle.dpToPx(55f).toInt()
        // Applies the default end-user drawable and color, with any configured bubble values
        // taking their place.
        StyleUtil.applyDefaultStyle(context, ujetStyle, document, style?.backgroundColor, style?.cornerRadius, style?.border, endSimple, ujetStyle.chatEndUserMessageTopBubbleColor, layoutParams)

        // Runs after the default styling, so the configured background, radius and border are
        // applied last.
        StyleUtil.updateBackgroundStyle(document, style?.backgroundColor, style?.cornerRadius, style?.border)
        val fileName: TextView = itemView.findViewById(R.id.file_name)
        UjetViewStyler.styleLocalChatText(ujetStyle, fileName)

        val sendingRetry: ImageButton = itemView.findViewById(R.id.btn_send_failed)
        val resendText: TextView = itemView.findViewById(R.id.resend_message)
        // Wires the retry button and resend text for this message before the shared layout binding
        // below.
        bindResendButton(message, sendingRetry, resendText)

        bindEndUserAvatar(itemView, showAvatar)
        bindTimestamp(itemView, message, showTime)

        val userRole = context.getString(R.string.ujet_chat_mobile_user)
        val messageRole = context.getString(R.string.ujet_chat_type_document)
        val timeView: TextView = itemView.findViewById(R.id.timestamp)
        // Gives screen readers the sender role and the document message type for this row.
        AccessibilityUtil.addChatUserRole(userRole, document, fileName, timeView, resendText, messageRole, "", "", false, false, true, true, adapterPosition)
    }
}
