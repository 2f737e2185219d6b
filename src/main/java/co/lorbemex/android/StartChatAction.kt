package co.lorbemex.android

/**
 * Use case that settles the language a session starts in: the end user's stored choice, else the
 * one the company settings and the device allow (see LanguageManager). It answers with the
 * language code once it is known.
 */
class StartChatAction(private val languageManager: LanguageManager) :
    UseCase2<UseCase2.RequestValues, StartChatAction.StringResult>() {

    override fun execute(requestValues: UseCase2.RequestValues) {
        languageManager.loadLanguage { language ->
            if (language.isNullOrEmpty()) {
                callback?.onError()
            } else {
                callback?.onSuccess(StringResult(language))
            }
        }
    }

    class EmptyParams : UseCase2.RequestValues

    class RequestValues : UseCase2.RequestValues

    class StringResult(val value: String) : UseCase2.ResponseValues {
        val languageCode: String
            get() = value
    }
}
