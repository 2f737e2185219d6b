/*
 * Picks how the user can confirm their identity: weak biometrics first, then the device credential
 * screen, otherwise none, returned as codes 1, 2 or 3.
 */
package co.lorbemex.android

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent

import androidx.biometric.BiometricManager

class VerificationSettings(private val context: Context) {

    fun createDeviceCredentialIntent(): Intent? {
        // KeyguardManager returns null when no secure lock screen is set, which
        // getAuthenticationType treats as no device credential.
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.createConfirmDeviceCredentialIntent(null, null)
    }

    fun getAuthenticationType(): Int {
        return when {
            isBiometricAvailable() -> BIOMETRIC
            createDeviceCredentialIntent() != null -> DEVICE_CREDENTIAL
            else -> NONE
        }
    }

    fun isBiometricAvailable(): Boolean {
        val biometricType: Int = BiometricTypeResolver.detectBiometricType(context)
        val biometricName: String = BiometricNames.getBiometricName(biometricType)
        Logger2.debug("Available biometric type is: " + biometricName + ".name")

        // The detected type above is only logged; availability depends solely on BiometricManager
        // accepting weak biometrics.
        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
            BiometricManager.BIOMETRIC_SUCCESS
    }

    companion object {
        private const val BIOMETRIC = 1
        private const val DEVICE_CREDENTIAL = 2
        private const val NONE = 3
    }
}
