/*
 * Continues call creation once a call transport is ready. Start, finish and failure are forwarded
 * to the CallCreateCallback. When the transport is ready, the host app is asked to sign a
 * CustomData payload, and TokenCallbackAdapter is given a BiometricAuthCallback. Its accept method
 * works out whether biometric or device-credential confirmation is available and starts the
 * session through SessionStartAction once a language is known.
 */
package co.lorbemex.android

import android.app.KeyguardManager
import android.content.Context
import androidx.biometric.BiometricManager
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory
import java.util.HashMap

internal class CallAuthCallback(
        private val owner: CallCreator,
        private val attemptId: Int,
        private val nonce: String?,
        private val phoneNumber: String?,
        private val callback: CallCreator.CallCreateCallback
) : CallCreator.CallTransportListener2 {

    /**
     * accept receives the signed custom data, which may be null, and passes it into
     * SessionStartAction.
     */
    class BiometricAuthCallback internal constructor(
            private val owner: CallCreator,
            private val attemptId: Int,
            private val nonce: String?,
            private val phoneNumber: String?,
            private val transportFactory: CallTransportFactory,
            private val callback: CallCreator.CallCreateCallback
    ) : StringCallback {

        override fun accept(value: String?) {
            val context: Context = owner.context
            Logger2.debug("Available biometric type is: ${BiometricNames.getBiometricName(BiometricTypeResolver.detectBiometricType(context))}.name")
            // Biometrics count as available when weak biometrics can authenticate. Otherwise they
            // count only if the keyguard can build a confirm-credential intent, which Android
            // returns as null when no secure lock is set.
            val biometricAvailable = if (BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_SUCCESS) {
                val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                keyguardManager.createConfirmDeviceCredentialIntent(null, null) != null
            } else true

            val sessionStartAction = SessionStartAction(
                    nonce,
                    attemptId,
                    transportFactory,
                    owner,
                    biometricAvailable,
                    phoneNumber.orEmpty(),
                    value,
                    callback
            )

            // If the owner already has a language, the session starts at once. Otherwise the
            // language is loaded first and convert runs with the loaded value.
            val pendingCallId = owner.language
            if (pendingCallId != null) {
                sessionStartAction.convert(pendingCallId)
            } else {
                val loadTaskCallback = LanguageFetchCallback(owner, Converter<String, Void> { sessionStartAction.convert(it); null })
                owner.useCaseHandler.executeWithCallback(owner.chooseLanguage, StartChatAction.EmptyParams(), loadTaskCallback)
            }
        }
    }

    override fun onStart() {
        callback.onStart()
    }

    override fun onFinish() {
        callback.onFinish()
    }

    /**
     * Failure is reported with 0 and null.
     */
    override fun onFailure() = callback.onFailure(0, null)

    /**
     * Without a custom data manager nothing further happens. Otherwise a timeout is scheduled for
     * the callback before the signing request is made.
     */
    override fun onTransportReady(callTransportFactory: CallTransportFactory) {
        owner.customDataManager?.apply {
            val biometricAuthCallback = BiometricAuthCallback(
                    owner,
                    attemptId,
                    nonce,
                    phoneNumber,
                    callTransportFactory,
                    callback
            )

            scheduleTimeout(biometricAuthCallback)
            UjetInternal.getUjetRequestListener().onSignPayloadRequest(HashMap<String, Any>(), UjetPayloadType.CustomData, TokenCallbackAdapter(this, biometricAuthCallback))
        }
    }
}
