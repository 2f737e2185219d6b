/*
 * Stores the fetched language on the chat creation manager and passes it to the converter
 * callback; on error it falls back to the English language code and passes that.
 */
package co.lorbemex.android

import java.util.Locale

internal class LanguageFetchHandler(
	val owner: ChatCreationManager,
	val callback: Converter<String, Void?>,
) : UseCase2.Callback<StartChatAction.StringResult> {

	override fun onSuccess(response: StartChatAction.StringResult) {
		val language = response.value
		owner.language = language

		callback.convert(language)
	}

	override fun onError() {
		owner.language = Locale.ENGLISH.language
		callback.convert(owner.language)
	}
}
