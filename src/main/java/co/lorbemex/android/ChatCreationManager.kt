/*
 * Starts a support chat for a menu: createChat checks whether the user can be verified by a
 * weak-or-stronger biometric or a secure lock-screen credential, and reads whether cobrowsing is
 * on. A stored language is used at once; otherwise the StartChatAction use case runs, with
 * LanguageFetchHandler holding the request builder. createChatRequest then combines these values
 * with the session store's device token and custom data into a ChatCreateRequest, POSTs it to
 * "chats" and reports through ChatLoadCallback.
 */
package co.lorbemex.android

import android.app.KeyguardManager
import android.content.Context

import androidx.biometric.BiometricManager

import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.Chat
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse

class ChatCreationManager(
    val context: Context,
    val ujetContext: SessionStore,
    val apiManager: UjetApiClient,
    val chooseLanguage: StartChatAction,
    val useCaseHandler: UseCaseExecutor,
    val localRepository: LocalRepository,
    val sessionRepository: CustomDataManager?
) {


    fun createChat(menuId: Int, triggerType: String?, callback: ChatCreationListener) {
        Logger2.debug("Available biometric type is: ${BiometricNames.getBiometricName(BiometricTypeResolver.detectBiometricType(context))}.name")

        // Biometrics can authenticate, or a device credential is set
        var credentialSetupEnabled = false
        // BIOMETRIC_WEAK also admits strong biometrics; any result other than BIOMETRIC_SUCCESS,
        // such as no hardware or none enrolled, falls through to the lock-screen check.
        val authenticators = BiometricManager.Authenticators.BIOMETRIC_WEAK
        when (BiometricManager.from(context).canAuthenticate(authenticators)) {
            BiometricManager.BIOMETRIC_SUCCESS -> credentialSetupEnabled = true
            else -> {
                val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                // This intent is null when no secure PIN, pattern or password is set, so a
                // non-null intent marks the device as verifiable.
                if (keyguardManager.createConfirmDeviceCredentialIntent(null, null) != null) {
                    credentialSetupEnabled = true
                }
            }
        }

        val cobrowsingEnabled = Cobrowse.isEnabled
        // Both language paths end in this one Converter; the two flags are captured now, so a
        // language that arrives later still uses the values read here.
        val chatRequestBuilder = Converter<String, Void?> { language ->
            createChatRequest(
                menuId,
                credentialSetupEnabled,
                cobrowsingEnabled,
                this,
                triggerType,
                callback,
                language
            )
        }

        // A local val lets Kotlin smart-cast the mutable property to non-null.
        val storedLanguage = language
        // The language fetch runs only when no language is stored.
        if (storedLanguage != null) {
            chatRequestBuilder.convert(storedLanguage)
        } else {
            useCaseHandler.executeWithCallback(
                chooseLanguage,
                StartChatAction.EmptyParams(),
                LanguageFetchHandler(
                    this,
                    chatRequestBuilder
                )
            );
        }
    }

    interface ChatCreationListener {
        fun onSuccess(chat: Chat)
        fun onErrorCode(errorCode: Int)
        fun onErrorWithMessage(errorCode: Int, message: String?)
    }

    var language: String? = null

    companion object {
        /**
         * Always returns null; the Void? type only matches the Converter that calls it.
         */
        fun createChatRequest(
            menuId: Int,
            credentialEnabled: Boolean,
            cobrowsingEnabled: Boolean,
            manager: ChatCreationManager,
            triggerType: String?,
            callback: ChatCreationListener,
            language: String
        ): Void? {
            // Build chat create request
            val appContext = manager.ujetContext
            val deviceToken = appContext.deviceToken
            val customData: UjetCustomData? = appContext.customData
            // Read from custom data under external_chat_transfer, then greeting_override; if the
            // data or either key is absent, the chat's greeting stays null.
            val greetingOverride =
                customData?.data?.get("external_chat_transfer")?.get("greeting_override")
            var greeting: String? = null
            if (greetingOverride != null) {
                greeting = greetingOverride.toString()
            }
            val reportedData = customData?.data
            val chatRequest = ChatCreateRequest()
            ChatCreateRequest.setVerifiable(chatRequest, credentialEnabled)
            ChatCreateRequest.setCobrowsable(chatRequest, cobrowsingEnabled)
            ChatCreateRequest.Chat2().also {
                it.menuId = menuId
                it.language = language
                it.ticketId = deviceToken
                it.greeting = greeting
                it.customData.setTriggerType(triggerType)
                it.customData.setUnsignedCustomData(reportedData)
            }.also {
                ChatCreateRequest.setChat(chatRequest, it)
            }


            // Send create chat request
            val apiManager = manager.apiManager
            // The caller's listener is wrapped together with the manager, and the runner reports
            // the response, parsed as Chat, to this wrapper.
            val callback = ChatLoadCallback(callback, manager)
            val request = HttpRequest2.Builder(
                apiManager.baseUrl,
                "chats",
                HttpMethod.Post
            )
                .body(apiManager.serializer.serialize(chatRequest))
                .build()
            apiManager.apiRunner.enqueue(request, Chat::class.java, callback)
            return null
        }

    }
}
