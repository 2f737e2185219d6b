/*
 * A no-argument function object that asks the fragment's chat presenter, if present, to close the
 * chat.
 */
package co.lorbemex.android

import co.lorbemex.android.app.chat.ChatFragment

internal class ChatFragmentAction(private val fragment: ChatFragment) : () -> Unit {
    override fun invoke() {
        fragment.chatPresenter?.closeChat()
    }
}
