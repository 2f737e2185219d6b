/*
 * Base for chat message view holders. Each holder keeps the chat status source, a configuration
 * read once from SessionManager, and the pixel sizes of three chat dimensions resolved at
 * construction from its item view's resources. A static factory inflates the item layouts.
 */
package co.lorbemex.android

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.internal.UjetConfig

abstract class ChatMessageViewHolder2(
    val adapter: ChatStatusSource,
    itemView: View,
) : RecyclerView.ViewHolder(itemView)
{

    /**
     * Read once at construction, so a holder keeps this value even if SessionManager.configuration
     * changes later.
     */
    private val configuration: UjetConfig = SessionManager.configuration

    object ChatViewFactory {
        @JvmStatic
        fun inflate(
            context: Context, parent: ViewGroup,
            @LayoutRes layoutResId: Int
        ): View {
            // attachToRoot is false, so parent only supplies layout params and RecyclerView
            // attaches the view itself.
            return LayoutInflater.from(context).inflate(layoutResId, parent, false)
        }
    }

    // Pixel sizes of the dimensions used by chat message views, keyed by resource id
    private val dimensions = mapOf(
        R.dimen.ujet_chat_message_avatar_size_half to itemView.context.resources.getDimensionPixelSize(
            R.dimen.ujet_chat_message_avatar_size_half
        ),
        R.dimen.ujet_chat_message_padding to itemView.context.resources.getDimensionPixelSize(
            R.dimen.ujet_chat_message_padding
        ),
        R.dimen.ujet_chat_corner_radius to itemView.context.resources.getDimensionPixelSize(
            R.dimen.ujet_chat_corner_radius
        )
    )

    /**
     * Returns 0 for any resource id other than the three cached ones.
     */
    fun getDimension(dimen: Int): Int {
        return dimensions[dimen] ?: 0
    }

    fun getConfiguration(): UjetConfig {
        return configuration
    }
}
