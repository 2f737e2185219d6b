/*
 * Base for chat rows that show a document. bindDocument fills the file name, icon, timestamp and
 * agent name inside the given view. It makes the document container open the file's URL in
 * whichever app handles ACTION_VIEW.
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

abstract class DocumentChatViewHolder(
        adapter: ChatStatusSource,
        context: Context,
        ujetStyle: UjetStyle,
        itemView: View
) : ChatMessageViewHolder(adapter, context, ujetStyle, itemView) {

    companion object {
        @JvmStatic
        private fun openDocument(thisRef: DocumentChatViewHolder, message: DocumentChatMessage, view: View) {
            val mediaFile = message.mediaFile
            try {
                // Any exception from parsing the URL or starting the activity, such as
                // ActivityNotFoundException when no app handles the URI, is logged and the tap has
                // no other effect.
                val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(mediaFile.url))
                thisRef.context.startActivity(viewIntent)

            } catch (e: Exception) {
                Logger2.error(e, e.message)
            }
        }
    }

    fun bindDocument(
            initView: View,
            message: DocumentChatMessage,
            agentName: String?,
            shouldShowName: Boolean,
            shouldShowAvatar: Boolean,
            shouldShowTimestamp: Boolean) {

        val fileContainer = initView.findViewById<View>(R.id.document_container)
        // The listener captures this message, so each rebind of a recycled row replaces it with
        // the current document.
        fileContainer.setOnClickListener { openDocument(this, message, it) }

        val fileName =  initView.findViewById<TextView>(R.id.file_name)
        fileName.text = message.mediaFile.filename

        bindTimestamp(initView, message, shouldShowTimestamp)

        val fileIcon = initView.findViewById<ImageView>(R.id.file_icon)
        // thumbnail is passed as a drawable resource id.
        fileIcon.setImageResource(message.thumbnail)

        bindAgentName(initView, agentName, shouldShowAvatar, shouldShowName)
    }
}
