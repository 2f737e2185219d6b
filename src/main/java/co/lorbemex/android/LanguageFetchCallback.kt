/*
 * Saves the fetched language on the call session and passes it to the converter; on failure it
 * stores English ("en") and passes that instead.
 */
package co.lorbemex.android

import java.util.Locale

internal class LanguageFetchCallback(private val session: CallCreator, private val callback: Converter<String, Void>) : UseCase2.Callback<StartChatAction.StringResult> {
    override fun onSuccess(response: StartChatAction.StringResult) {
        session.language = response.value
        callback.convert(session.language)
    }

    override fun onError() {
        session.language = Locale.ENGLISH.language
        callback.convert(session.language)
    }

}
