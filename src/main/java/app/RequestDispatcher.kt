/*
 * Handles network requests without sending them, so both b and a pass the request straight to
 * dispatch on the caller's thread. dispatch logs, runs the request's own a and b callbacks with
 * the shared publisher, then publishes an s0 event for publishable requests through that same
 * publisher.
 */
package app

import bo.app.a2 as PublishableRequest
import bo.app.d as RequestResponse
import bo.app.h2 as InternalEventPublisher
import bo.app.m2 as NetworkRequest2
import bo.app.n2 as RequestQueue
import bo.app.s0 as RequestSucceededEvent
import com.braze.support.BrazeLogger.brazelog

/**
 * Short-circuits network requests, immediately marking them as succeeded.
 */
class RequestDispatcher(
    private val eventPublisher: InternalEventPublisher,
    private var shortCircuit: Boolean
) : RequestQueue {

    private val requests = mutableListOf<PublishableRequest>()

    /**
     * Enqueue and execute behave identically, dispatching synchronously on the calling thread.
     */
    // enqueue
    override fun b(networkRequest: NetworkRequest2) {
        dispatch(networkRequest)
    }

    // execute
    override fun a(networkRequest: NetworkRequest2) {
        dispatch(networkRequest)
    }

    private fun dispatch(networkRequest: NetworkRequest2) {
        this.brazelog {
            "Short circuiting execution of network request and immediately marking it as succeeded."
        }
        // No response object exists here, so null is passed as the response, with the publisher
        // given for both of the other arguments.
        networkRequest.a(eventPublisher, eventPublisher, null as RequestResponse?)
        networkRequest.b(eventPublisher)
        // Only PublishableRequest instances get the event, because the event is built from that
        // type.
        if (networkRequest is PublishableRequest) {
            val internalEvent = RequestSucceededEvent(networkRequest)
            eventPublisher.a(internalEvent, RequestSucceededEvent::class.java)
        }
    }
}
