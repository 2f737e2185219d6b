/*
 * Logs the result of reporting a smart action's status during a session and changes no state.
 */
package co.lorbemex.android

class SmartActionStatusCallback(communication: String, communicationId: Int, smartActionId: Int, status: String) : ResponseCallback<Map<*, *>?> {

    /**
     * Built once from the constructor arguments, so every log line names the communication, the
     * smart action and the status.
     */
    val description: String = "communication: $communication/$communicationId, smartActionId: $smartActionId, status: $status"

    override fun onResponse(request: HttpRequest2, response: HttpResponse2<Map<*, *>?>) {
        if (response.statusCode == 200) {
            Logger2.debug("Sent in session smart action status request, $description")
        } else {
            Logger2.warning("Failed to send in session smart action status request with code : ${response.statusCode}, $description")
        }
    }

    override fun onFailure(request: HttpRequest2, throwable: Throwable) {
        Logger2.error(throwable, "Sending in session smart action status request failed, $description")
    }

}
