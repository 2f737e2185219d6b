/*
 * Runs when the custom-data signing request answers. It works out whether the device can confirm
 * the user, then builds a ScheduledCallAction carrying the signed value and the call details. If
 * the call request already has a language, the action is given that language directly; otherwise a
 * language lookup runs first.
 */
package co.lorbemex.android

import android.app.KeyguardManager
import android.content.Context
import androidx.biometric.BiometricManager
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory
import java.util.Date

class BiometricAuthCallback(private val callRequest: CallCreator, private val requestId: Int,
    private val sessionName: String, private val sessionToken: String, private val startedAt: Date,
    private val transportFactory: CallTransportFactory, private val stateCallback: CallCreator.CallCreateCallback): StringCallback {

    override fun accept(s: String?) {
        val context: Context = callRequest.context

        val biometricType = BiometricTypeResolver.detectBiometricType(context)
        Logger2.debug(
            "Available biometric type is: " + BiometricNames.getBiometricName(
                biometricType
            ) + ".name"
        )
        val deviceCredentialSet: Boolean
        // Weak biometrics are enough on their own. Otherwise the device counts only if the
        // keyguard can build a confirm-credential intent, which Android returns as null when no
        // secure lock screen is set.
        if (BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) !=
            BiometricManager.BIOMETRIC_SUCCESS)
        {
            val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            deviceCredentialSet = km.createConfirmDeviceCredentialIntent(null, null) != null
        } else {
            deviceCredentialSet = true;
        }

        val createCallback = ScheduledCallAction(requestId, transportFactory, startedAt,  callRequest,
                deviceCredentialSet, sessionName, sessionToken, s, stateCallback)

        val language = callRequest.language
        if (language != null) {
            createCallback.convert(language)
        } else {
            // With no preset language, the language use case runs first, and LanguageFetchCallback
            // is given the action to continue with.
            callRequest.useCaseHandler.executeWithCallback(callRequest.chooseLanguage, StartChatAction.EmptyParams(),
                LanguageFetchCallback(callRequest, createCallback))
        }
    }
}
