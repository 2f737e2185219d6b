package co.lorbemex.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment

/**
 * The verify smart action an agent requests: the biometric prompt when the device has usable
 * biometrics and no attempt failed yet, otherwise the keyguard's confirm-credential screen.
 * SmartActionDialogs starts it. The result is kept in the cached VerificationSmartAction and
 * reported as the "verification" smart action status; the API has no separate verify call.
 */
class BiometricsVerification(context: Context?, private val fragment: Fragment) {

    val context: Context = context ?: fragment.requireContext()

    /**
     * Set when a verification is started and left set when it fails, so a repeated request is
     * ignored while one is showing.
     */
    var failed = false

    var verified = false

    val prefs: SharedPreferences =
        this.context.getSharedPreferences("co.lorbemex.android.preferences.verification", Context.MODE_PRIVATE)

    val authHelper = VerificationSettings(this.context)

    /**
     * The authentication type the device offers (1 biometric, 2 device credential, 3 none).
     */
    val attemptLimit: Int
        get() = authHelper.getAuthenticationType()

    /**
     * The prompt is built on first use, so no prompt is made for a verification that uses the
     * keyguard.
     */
    val keyguardHelperLazy: Lazy<BiometricVerifier> = lazy {
        BiometricVerifier(this.context, fragment, AuthenticationCallback())
    }

    /**
     * Registered with the activity's registry rather than the fragment's lifecycle, so it can be
     * made after the fragment is created, as SmartActionFragment does.
     */
    val keyguardLauncher: ActivityResultLauncher<Intent> by lazy {
        fragment.requireActivity().activityResultRegistry.register(
            "ujet_verification_keyguard",
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) onVerified() else onFailed("failed")
        }
    }

    /**
     * Drops the result of an earlier verification; the failed count is kept, so after a failed
     * biometric attempt the keyguard is used.
     */
    fun clearPrefs() {
        prefs.edit().remove("verified").apply()
    }

    /**
     * Reports the verification as finished.
     */
    fun finishVerification() {
        failed = false
        sendSmartActionStatus(
            SessionManager.createApiClient(context),
            SessionManager.getLocalRepository(context),
            "verification",
            "finished"
        )
    }

    private fun onVerified() {
        verified = true
        prefs.edit().putBoolean("verified", true).putInt("failed_count", 0).apply()
        // Marks the cached VerificationSmartAction verified and finished.
        Analytics2.startSmartAction(RequestType.VERIFY, null, null)
        finishVerification()
    }

    private fun onFailed(status: String) {
        if (status == "failed") {
            prefs.edit().putInt("failed_count", prefs.getInt("failed_count", 0) + 1).apply()
        } else {
            cancelSmartAction("verification")
        }
        sendSmartActionStatus(
            SessionManager.createApiClient(context),
            SessionManager.getLocalRepository(context),
            "verification",
            status
        )
    }

    inner class AuthenticationCallback : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            onVerified()
        }

        /**
         * The prompt has closed: the cancel button or the user's dismissal cancels the action,
         * any other error (lockout, no hardware) counts as a failed attempt.
         */
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            Logger2.warning("Biometric verification error %d: %s", errorCode, errString)
            if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON || errorCode == BiometricPrompt.ERROR_USER_CANCELED) {
                onFailed("canceled")
            } else {
                onFailed("failed")
            }
        }
    }
}
