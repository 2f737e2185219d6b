/*
 * Handles the list of enabled VoIP providers. It picks the first one that also has a registered
 * call transport factory, stores it as the preferred provider and hands the matching transport to
 * the listener. Request errors, a non-200 status and a missing body all report failure.
 */
package co.lorbemex.android

import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory

internal class VoipProvidersCallback(
    private val callback: CallCreator.CallTransportListener2,
    private val owner: CallCreator
) : ResponseCallback<Array<String>> {
    override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
        callback.onFailure()
    }

    override fun onResponse(
        httpRequest2: HttpRequest2,
        response: HttpResponse2<Array<String>>
    ) {
        if (response.statusCode != 200) {
            Logger2.warning("Couldn't get enabled VoIP providers")
            callback.onFailure()
            return
        }
        val enabledProviders = response.body ?: run {
            Logger2.warning("Failed to parse VoIP list body")
            callback.onFailure()
            return
        }

        // Keeps only enabled providers with a local transport factory, in the server's order: with
        // server list [a, b, c] and local factories for c and b, the preferred provider is b, and
        // with no match, null is stored.
        val enabledProvidersSet = enabledProviders.intersect(EntryPointFactory.provideEntryPoints(
            CallTransportFactory::class.java).map { it.transportType })

        val preferredVoipProvider = enabledProvidersSet.firstOrNull()
        owner.localRepository.setPreferredVoipProvider(preferredVoipProvider)

        val transport = EntryPointFactory.provideEntryPoints(CallTransportFactory::class.java)
            .find { it.transportType == preferredVoipProvider }
        // When no transport matches, the listener gets onFinish instead of onFailure.
        if (transport == null) {
            Logger2.warning("No VoIP provider available")
            callback.onFinish()
            return
        }
        owner.localRepository.preferredVoipProvider == "voip_provider_nexmo"
        callback.onTransportReady(transport)
    }

}
