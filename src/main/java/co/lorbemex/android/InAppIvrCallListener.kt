package co.lorbemex.android

import androidx.fragment.app.FragmentManager

/**
 * The in-app IVR call screen as UjetInAppIvrCallService sees it (its ivrCallController):
 * InAppIvrCallConnection implements it while bound to the service.
 */
interface InAppIvrCallListener {
    val fragmentManager: FragmentManager?
    val viewContext: ViewContainer?

    fun onCallFinished()
    fun requestBiometrics()
    fun showCallScreen()
    fun refreshCallState()
    fun checkParticipants()
    fun onCallStatusUpdated()
    fun onNetworkDisconnected()
    fun onNetworkReconnected()
}
