/*
 * Handles the backend reply to a cobrowse session creation for one communication. A status other
 * than 200, or a transport failure, is logged with the presenter's description of the
 * communication, tracked as cobrowseFailed when an event tracker exists, and stops the local
 * cobrowse session. A 200 reply does nothing.
 */
package co.lorbemex.android

import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse

internal class CoBrowseSessionCallback constructor(
    private val controller: CobrowsePresenter,
    private val communication: Communication
) : ResponseCallback<String> {
    override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<String>) {
        // Only an exact 200 counts as success; a 201 reply also stops the session.
        if (response.statusCode != 200) {
            Logger2.warning(
                "Failed to create coBrowse session for " + controller.describeCommunication(
                    communication
                ) + " on the backend: " + response.statusCode + ", " + response.rawBody
            )
            SmartActionManager.eventTracker
                ?.track("cobrowseFailed")
            Cobrowse.stopSession(CoBrowseStopErrorLogger)
        }
    }

    override fun onFailure(httpRequest: HttpRequest2, error: Throwable) {
        Logger2.debug(
            error, "Failed to create coBrowse session for "
                    + controller.describeCommunication(communication) + " on the backend: " + error.message
        )
        SmartActionManager.eventTracker
            ?.track("cobrowseFailed")
        Cobrowse.stopSession(CoBrowseStopErrorLogger)
    }

}
