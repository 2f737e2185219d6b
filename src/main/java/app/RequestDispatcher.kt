package app

import com.braze.support.BrazeLogger.e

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
    override fun enqueue(networkRequest: NetworkRequest2) {
        dispatch(networkRequest)
    }

    override fun execute(networkRequest: NetworkRequest2) {
        dispatch(networkRequest)
    }

    private fun dispatch(networkRequest: NetworkRequest2) {
        this.e {
            "Short circuiting execution of network request and immediately marking it as succeeded."
        }
        // Handled with a null response, then completed, so callers see success without a request
        // being sent.
        networkRequest.handleResponse(eventPublisher, null)
        networkRequest.onComplete(eventPublisher)
        // Only publishable requests get a success event; others just complete silently.
        if (networkRequest is PublishableRequest) {
            val internalEvent = RequestSucceededEvent(networkRequest)
            eventPublisher.publish(internalEvent, RequestSucceededEvent::class.java)
        }
    }
}
