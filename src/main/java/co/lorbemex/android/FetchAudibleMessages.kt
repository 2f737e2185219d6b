/*
 * Use case that loads audible messages. It waits for the language manager to resolve a language,
 * then asks the second service of the repository pair for messages in that language. The outcome
 * reaches the use case's callback as ResponseValues or as an error.
 */
package co.lorbemex.android

class FetchAudibleMessages(
    private val audibleMessageRepository: ServicePair,
    private val languageChooser: LanguageManager
) : UseCase2<FetchAudibleMessages.RequestValues, FetchAudibleMessages.ResponseValues>() {

    override fun execute(values: RequestValues) {
        if (values.forceRefresh) {
            audibleMessageRepository.connected = true
        }

        languageChooser.loadLanguage { loadAudibleMessages(values, it) }
    }

    private fun loadAudibleMessages(values: RequestValues, language: String) {
        val type = values.messageType
        val callback = AudibleMessagesCallback(this)
        audibleMessageRepository.second.submitWithCallback(language, callback)
    }

    class ResponseValues(val audibleMessages: AudibleMessages) : UseCase2.ResponseValues
    class RequestValues(val messageType: Int) : UseCase2.RequestValues {
        val forceRefresh: Boolean = false
    }

    /**
     * Relays the repository result to the owning use case: a success is wrapped in ResponseValues,
     * and a failure carries no detail and becomes a bare onError.
     */
    class AudibleMessagesCallback(private val fetch: FetchAudibleMessages) : ResultCallback2<AudibleMessages> {
        override fun onSuccess(audibleMessages: AudibleMessages) {
            fetch.callback.onSuccess(ResponseValues(audibleMessages))
        }

        override fun onFailure() {
            fetch.callback.onError()
        }
    }

}
