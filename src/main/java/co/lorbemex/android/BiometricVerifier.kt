/*
 * Builds the biometric prompt and its prompt info for the verify smart action. Both are fixed at
 * construction, and the prompt reports results to the callback on the context's main executor.
 */
package co.lorbemex.android

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class BiometricVerifier(val context: Context, fragment: Fragment, callback: BiometricsVerification.AuthenticationCallback) {

    val prompt: BiometricPrompt
    val promptInfo: BiometricPrompt.PromptInfo

    init {
        val mainExecutor = ContextCompat.getMainExecutor(context)
        prompt = BiometricPrompt(fragment, mainExecutor, callback)
        // Title and description are read only once here, so later changes in SmartActionManager's
        // text never reach this prompt info.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setDescription(description)
                .setNegativeButtonText(context.getString(R.string.ujet_common_cancel))
                .setConfirmationRequired(true)
                .build()

    }

    /**
     * This getter has no backing field, so each read queries SmartActionManager again. The string
     * resource is used only when that returns null.
     */
    val description: String
        get() {
            var description: String? = SmartActionManager.getSmartActionDescription(RequestType.VERIFY)
            if (description == null) {
                description = context.getString(R.string.ujet_verification_description)
            }
            return description
        }

    val title: String
        get() {
            var title: String? = SmartActionManager.getSmartActionTitle(RequestType.VERIFY)
            if (title == null) {
                title = context.getString(R.string.ujet_verification_title)
            }
            return title
        }
}
