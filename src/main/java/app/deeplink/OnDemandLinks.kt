package app.deeplink

import android.net.Uri

object OnDemandLinks {
    fun onDemandConfirmation(): Uri = Uri.parse("app://ondemand.confirmation.example")
    /**
     * Any of the three may be null and then reads as the text null; only the location name is encoded.
     */
    fun onDemandRouter(internalZoneCode: String?, signageCode: String?, locationName: String?): Uri =
        Uri.parse("app://ondemand.router.example?internalZoneCode=$internalZoneCode&signageCode=$signageCode&locationName=${Uri.encode(locationName)}")
}
