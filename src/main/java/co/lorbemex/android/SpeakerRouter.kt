package co.lorbemex.android

import android.content.Context

/**
 * Routes the call audio for the call service on top of [BluetoothRouter]: to the speakerphone
 * while the speaker is on, otherwise to a connected Bluetooth headset or the phone's own speaker.
 * A headset coming or going is reported as a route becoming available or unavailable.
 */
class SpeakerRouter(context: Context, private val callback: RouteCallback) : BluetoothRouter.RouteListener {

    enum class RouteTarget {
        Phone,
        Speakerphone,
        Bluetooth
    }

    interface RouteCallback {
        fun onStateChanged(routeTarget: RouteTarget)

        fun onRouteAvailable()

        fun onRouteUnavailable()
    }

    private val router = BluetoothRouter(context, this)

    /**
     * Set once audio has been routed by this router at least once.
     */
    private var routed = false

    fun isRouted(): Boolean = routed

    fun isSpeakerOn(): Boolean = routed && router.route == BluetoothRouter.AudioRoute.Speakerphone

    /**
     * Speaker on: the audio leaves the phone's speaker and headset for the speakerphone.
     */
    fun notifyStartOtherRoute() {
        router.routeToSpeakerphone()
        routed = true
    }

    /**
     * Speaker off: the audio goes to a connected headset, else to the phone's speaker.
     */
    fun routeToSpeaker() {
        if (!router.routeToBluetooth()) {
            router.routeToPhone()
        }
        routed = true
    }

    fun onDestroy() {
        router.release()
    }

    override fun onHeadsetConnected() {
        callback.onRouteAvailable()
    }

    override fun onHeadsetDisconnected() {
        callback.onRouteUnavailable()
    }

    override fun onRouteChanged(route: BluetoothRouter.AudioRoute) {
        callback.onStateChanged(RouteTarget.valueOf(route.name))
    }
}
