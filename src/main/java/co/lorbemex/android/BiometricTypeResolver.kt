/*
 * Maps the hardware features the device declares to one of four integer biometric codes. The first
 * feature that matches decides the result, and if none match the code is unknown.
 */
package co.lorbemex.android

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object BiometricTypeResolver {
    const val BIOMETRIC_TYPE_FINGERPRINT = 1
    const val BIOMETRIC_TYPE_FACE = 2
    const val BIOMETRIC_TYPE_IRIS = 3
    const val BIOMETRIC_TYPE_UNKNOWN = 4

    fun detectBiometricType(context: Context): Int {
        val sdk = Build.VERSION.SDK_INT
        val pm = context.packageManager
        return when {
            // On Android Q and later, face is checked before iris and fingerprint. A device that
            // declares both face and fingerprint therefore gets 2, while older releases can only
            // get 1 or 4.
            sdk >= Build.VERSION_CODES.Q -> when {
                pm.hasSystemFeature(PackageManager.FEATURE_FACE) -> BIOMETRIC_TYPE_FACE
                pm.hasSystemFeature(PackageManager.FEATURE_IRIS) -> BIOMETRIC_TYPE_IRIS
                pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) -> BIOMETRIC_TYPE_FINGERPRINT
                else -> BIOMETRIC_TYPE_UNKNOWN
            }
            pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) -> BIOMETRIC_TYPE_FINGERPRINT
            else -> BIOMETRIC_TYPE_UNKNOWN
        }
    }
}
