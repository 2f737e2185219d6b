/*
 * Groups string constants that name the nexmo and twilio call modules and their VoIP provider
 * keys.
 */
package co.lorbemex.android.modulemanager.entrypoints.call

internal object Constants {
    const val NEXMO_CALL_MODULE = "nexmo_call"
    const val TWILIO_CALL_MODULE = "twilio_call"

    const val VOIP_PROVIDER_NEXMO = "voip_provider_nexmo"
    const val VOIP_PROVIDER_TWILIO = "voip_provider_twilio"
}
