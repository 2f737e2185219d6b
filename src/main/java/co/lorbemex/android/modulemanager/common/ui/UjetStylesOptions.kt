/*
 * Immutable style options assembled through a Builder. The setters record the quick-reply button
 * style and the chat styles, and build copies them into a new instance through the private
 * constructor. Chat styles come either from a ready object or from JSON parsed by whichever UjetUI
 * implementation EntryPointFactory provides.
 */
package co.lorbemex.android.modulemanager.common.ui

import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.common.ui.domain.ChatStyles
import co.lorbemex.android.modulemanager.entrypoints.ui.UjetUI

class UjetStylesOptions private constructor(builder: Builder) {

    val chatQuickReplyButtonsStyle = builder.chatQuickReplyButtonsStyle
    val chatStyles = builder.chatStyles

    companion object {
        enum class QuickReplyButtonsStyle {
            GROUPED,
            INDIVIDUAL
        }
    }

    class Builder {
        /**
         * Any value left unset stays null in the built options.
         */
        internal var chatQuickReplyButtonsStyle: QuickReplyButtonsStyle? = null
        internal var chatStyles: ChatStyles? = null

        fun setChatQuickReplyButtonsStyle(
            chatQuickReplyButtonsStyle: QuickReplyButtonsStyle
        ) = apply { this.chatQuickReplyButtonsStyle = chatQuickReplyButtonsStyle }

        fun setChatStyles(chatStyles: ChatStyles) = apply { this.chatStyles = chatStyles }

        /**
         * Overrides any earlier setChatStyles call. Reaching EntryPointFactory here may first
         * trigger module configuration if it has not yet run.
         */
        fun setChatStyles(jsonString: String?) = apply {
            chatStyles = EntryPointFactory.provideEntryPoint(UjetUI::class.java).buildChatStylesFromJson(jsonString)
        }

        fun build() = UjetStylesOptions(this)
    }
}
