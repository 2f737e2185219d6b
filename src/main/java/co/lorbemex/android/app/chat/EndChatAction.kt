/*
 * Callable that passes "end_user" to the chat presenter's endChat, if one is set.
 */
package co.lorbemex.android.app.chat

class EndChatAction(private val fragment: ChatFragment) : () -> Unit {

    override fun invoke() {
        with(fragment) { chatPresenter?.endChat("end_user") }
    }
}
