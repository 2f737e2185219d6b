/*
 * Binds a document chat message into a row view and opens the file's URL with a view intent when
 * the row is tapped. The name, icon, timestamp and agent details are filled from the message.
 * Subclasses call bindDocument with the inflated row, and the click handler captures that message,
 * so each row opens its own file.
 */
package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.commons.domain.chat.message.DocumentChatMessage
import co.lorbemex.android.ui.style.UjetStyle

abstract class DocumentChatViewHolder2(
    adapter: ChatStatusSource,
    context: Context,
    ujetStyle: UjetStyle,
    itemView: View
) : ChatMessageViewHolder(adapter, context, ujetStyle, itemView) {

    companion object {
        private fun openDocument(
            viewHolder: DocumentChatViewHolder2,
            chatMessage: DocumentChatMessage,
            v: View?
        ) {
            val mediaFile = chatMessage.mediaFile
            // Any exception from parsing the URL or starting the activity, for example when no app
            // can view it, is logged and swallowed, so a tap does not crash the chat screen.
            try {
                val target = Intent(Intent.ACTION_VIEW, Uri.parse(mediaFile.url))
                viewHolder.context.startActivity(target)
            } catch (e: Exception) {
                Logger2.error(e, e.message)
            }
        }
    }

    fun bindDocument(
        view: View,
        message: DocumentChatMessage,
        agentName: String?,
        showAgentName: Boolean,
        showAgentImage: Boolean,
        showTimestamp: Boolean
    ) {
        view.findViewById<View>(R.id.document_container)
            .setOnClickListener { v: View? ->
                openDocument(
                    this,
                    message,
                    v
                )
            }

        val mediaFile = message.mediaFile

        (view.findViewById<View>(R.id.file_name) as TextView).text = mediaFile
            .filename

        bindTimestamp(view, message, showTimestamp)

        (view.findViewById<View>(R.id.file_icon) as ImageView).setImageResource(message.thumbnail)

        bindAgentName(view, agentName, showAgentImage, showAgentName)
    }

}
