/*
 * Shows at most one smart action for a request type. Verify runs a biometric or device credential
 * check through BiometricsVerification, and the other types add a tagged dialog fragment to the
 * caller's fragment manager. For text, the enabled flag is placed in the dialog's arguments.
 */
package co.lorbemex.android

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.smartaction.ui.photo.selected.PhotoSelectedDialogFragment
import co.lorbemex.android.smartaction.ui.photo.source.PhotoSourceDialogFragment
import co.lorbemex.android.smartaction.ui.screenshot.confirm.ScreenshotConfirmDialogFragment
import co.lorbemex.android.smartaction.ui.screenshot.preview.ScreenshotPreviewDialogFragment
import co.lorbemex.android.smartaction.ui.text.TextRequestDialogFragment
import co.lorbemex.android.smartaction.ui.video.preview.VideoPreviewDialogFragment
import co.lorbemex.android.smartaction.ui.video.source.VideoSourceDialogFragment

object SmartActionDialogs {
    /**
     * Shows smart action dialog if available.
     *
     * @param verifier        Biometrics verification used for the verify action.
     * @param fragmentManager Fragment manager.
     * @param type            Smart action type to show.
     * @param enabled         flag passed to the text request dialog
     */
    @JvmStatic
    fun showSmartAction(verifier: BiometricsVerification, fragmentManager: FragmentManager, type: RequestType, enabled: Boolean) {
        // When SmartActionManager finds a smart action fragment already in this manager, nothing
        // is shown and the accessibility flag below stays unchanged.
        if (SmartActionManager.hasSmartActionFragment(fragmentManager)) {
            Logger2.verbose("Already the smart action is showing")
            return
        }

        // This is set before dispatch, so it stays true even when the type below maps to nothing.
        AccessibilityUtil.isPsaActionClicked = true

        when (type) {
            RequestType.VERIFY -> {
                // failed serves as the in-progress mark. It is set to true before a method is
                // chosen, so a second request while one is running is only logged, and this holds
                // on the toast path too.
                if (verifier.failed) {
                    Logger2.verbose("Already the verify smart action is showing")
                } else if (verifier.verified) {
                    verifier.finishVerification()
                } else {
                    Logger2.debug("Start biometrics")
                    verifier.failed = true
                    verifier.clearPrefs()
                    // The biometric prompt is used only for a single attempt that has not failed yet
                    if (verifier.attemptLimit == 1 &&
                            verifier.prefs.getInt("failed_count", 0) < 1) {
                        // Reading the lazy value builds the BiometricVerifier on first use, so its
                        // prompt and prompt info exist before authenticate is called.
                        val biometricVerifier = verifier.keyguardHelperLazy.value
                        biometricVerifier.prompt.authenticate(biometricVerifier.promptInfo)
                    } else if (verifier.authHelper.createDeviceCredentialIntent() != null) {
                        // This is the fallback when the biometric condition does not hold: the
                        // device credential screen, if the auth helper can build an intent for it.
                        // A null intent leads to the toast instead.
                        verifier.keyguardLauncher.launch(verifier.authHelper.createDeviceCredentialIntent()!!)
                    } else {
                        Toast.makeText(verifier.context, R.string.ujet_verification_no_verification_method_android, Toast.LENGTH_LONG).show()
                        Logger2.warning("No identification method available")
                    }
                }
            }
            else -> {
                // Each remaining type maps to a new dialog fragment and the tag it is added under.
                // Types with no mapping return without adding anything.
                val dialogFragment: Pair<Fragment, String> = when (type) {
                    RequestType.PHOTO -> Pair(PhotoSourceDialogFragment(), "PhotoSourceDialogFragment")
                    RequestType.PHOTO_PREVIEW -> Pair(PhotoSelectedDialogFragment(), "PhotoSelectedDialogFragment")
                    RequestType.SCREENSHOT -> Pair(ScreenshotConfirmDialogFragment(), "ScreenshotConfirmDialogFragment")
                    RequestType.SCREENSHOT_PREVIEW -> Pair(ScreenshotPreviewDialogFragment(), "ScreenshotPreviewDialogFragment")
                    RequestType.TEXT -> {
                        val dialog = TextRequestDialogFragment()
                        val arguments = Bundle()
                        // The enabled argument reaches the text dialog only through this bundle
                        // key.
                        arguments.putBoolean("TextRequestDialogFragmentKey", enabled)
                        dialog.arguments = arguments
                        Pair(dialog, "TextRequestDialogFragment")
                    }
                    RequestType.VIDEO -> Pair(VideoSourceDialogFragment(), "VideoSourceDialogFragment")
                    RequestType.VIDEO_PREVIEW -> Pair(VideoPreviewDialogFragment(), "VideoPreviewDialogFragment")
                    else -> return
                }
                // commitAllowingStateLoss lets the add go through even after the host's state is
                // saved, though the dialog may then be missing when that state is restored.
                fragmentManager.beginTransaction()
                        .add(dialogFragment.first, dialogFragment.second)
                        .commitAllowingStateLoss()
            }
        }
    }
}
