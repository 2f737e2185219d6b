/*
 * A use case that sends the deflected-events payload from its request through the client, with a
 * StringResultCallback bound to this use case receiving the reply.
 */
package co.lorbemex.android

class DeflectEventAction(
        private val client: MarkerInterface22
) : UseCase2<DeflectEventAction.DeflectEventRequest, DeflectEventAction.DeflectEventResult>() {

    override fun execute(requestValues: DeflectEventRequest) {
        val payload = requestValues.deflectedEvent

        client.sendDeflectedEvent(payload, StringResultCallback(this))
    }

    class DeflectEventRequest(
            val deflectedEvent: DeflectedEventsPayload
    ) : RequestValues

    class DeflectEventResult : ResponseValues
}
