package co.lorbemex.android

import androidx.fragment.app.FragmentManager

/**
 * The in-app IVR call screen (InAppIvrCallDialogFragment) as InAppIvrCallConnection drives it:
 * agent and menu details, rating, biometrics and the connectivity dialog.
 * (InAppIvrCallView is the other, older interface of the IVR session parts.)
 */
interface InAppIvrCallScreen {
    fun close()

    fun getParentManager(): FragmentManager

    fun verifyBiometrics(biometricsVerification: BiometricsVerification)

    fun showConnectivityDialog()

    fun dismissConnectivityDialog()

    fun isActive(): Boolean

    fun setAgentVisible(visible: Boolean)

    fun setAgentName(agentName: String?)

    fun loadAvatar(avatarUrl: String?)

    fun setMenuPath(menuPath: String?)

    fun openCsat()

    val viewContext: ViewContainer?

    fun showCallScreen()

    fun refreshCallState()
}
