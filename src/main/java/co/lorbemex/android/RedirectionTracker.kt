package co.lorbemex.android

/**
 * Reports deflection (redirection) events of the current support session to the server. The menu
 * id ([callId]) and language ([channelId]) that every event carries, and the company's tracking
 * settings, are loaded by [subscribe]; [reportSent] turns true once the language is known, and
 * callers hold events back until then.
 */
class RedirectionTracker(
    private val sessionStore: SessionStore,
    @JvmField val useCaseRunner: UseCaseExecutor,
    private val deflectEventAction: DeflectEventAction,
    private val idLookupTask: IdLookupTask,
    private val syncTask: StartChatAction,
    @JvmField val settingsRepository: LoginInteractor
) {

    /** Id of the selected menu, 0 while unknown. */
    @JvmField
    var callId: Int = 0

    /** Language code of the session, null while unknown. */
    @JvmField
    var channelId: String? = null

    @JvmField
    var reportSent: Boolean = false

    /** The company's action tracking setting: events are sent only while it is on. */
    @JvmField
    var enabled: Boolean = true

    /** The company's email enhancement setting. */
    @JvmField
    var pending: Boolean = false

    /**
     * Loads the company settings, the selected menu id and the language for the following events.
     */
    @Suppress("UNCHECKED_CAST")
    fun subscribe() {
        useCaseRunner.executeWithCallback(
            settingsRepository as UseCase2<UseCase2.RequestValues, UseCase2.ResponseValues>,
            LoginInteractor.LoadRequest(false),
            UpdateCallSettingsCallback(this) as UseCase2.Callback<UseCase2.ResponseValues>
        )
        useCaseRunner.executeWithCallback(
            idLookupTask as UseCase2<UseCase2.RequestValues, UseCase2.ResponseValues>,
            IdLookupTask.IdRequest(sessionStore.sessionToken),
            ProfileLoadCallback(this) as UseCase2.Callback<UseCase2.ResponseValues>
        )
        useCaseRunner.executeWithCallback(
            syncTask as UseCase2<UseCase2.RequestValues, UseCase2.ResponseValues>,
            StartChatAction.EmptyParams(),
            object : UseCase2.Callback<UseCase2.ResponseValues> {
                override fun onSuccess(response: UseCase2.ResponseValues) {
                    channelId = (response as StartChatAction.StringResult).languageCode
                    reportSent = true
                }

                override fun onError() {}
            }
        )
    }

    fun sendEvent(request: DeflectEventAction.DeflectEventRequest) {
        if (!enabled) {
            return
        }
        useCaseRunner.execute(deflectEventAction, request)
    }

    /** A manual redirection out of the menus, to a URL or a message screen. */
    fun reportRedirection(deflectionMode: String, url: String?) {
        val lang = channelId ?: return
        val event = if (url != null) {
            AnalyticsEvent.deflectedManualRedirection(callId, lang, deflectionMode, url)
        } else {
            AnalyticsEvent.deflected(callId, lang, "manual_redirection", deflectionMode)
        }
        sendEvent(DeflectEventAction.DeflectEventRequest(DeflectedEventsPayload.of(event)))
    }

    /** An external deflection link opened (the URL, and the deflection type it was offered for). */
    fun reportManualRedirection(url: String, deflectionType: String?) {
        val lang = channelId ?: return
        val event = AnalyticsEvent.externalLinkSelected(callId, lang, url, deflectionType)
        sendEvent(DeflectEventAction.DeflectEventRequest(DeflectedEventsPayload.of(event)))
    }

    /** A deflection of the given type to another channel (mode), with the phone number dialled. */
    @JvmOverloads
    fun reportDeflection(deflectionType: String?, deflectionMode: String?, toPhoneNumber: String? = null) {
        val lang = channelId ?: return
        val event = if (toPhoneNumber != null) {
            AnalyticsEvent.deflectedToPhone(lang, callId, deflectionType, deflectionMode, toPhoneNumber)
        } else {
            AnalyticsEvent.deflected(callId, lang, deflectionType, deflectionMode)
        }
        sendEvent(DeflectEventAction.DeflectEventRequest(DeflectedEventsPayload.of(event)))
    }

    companion object {
        @JvmStatic
        var instance: RedirectionTracker? = null
    }
}
