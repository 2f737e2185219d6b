package io.mitavik.googlecodescanner

import io.mitavik.networking.repo.TicketTakeoverRepo
import io.mitavik.networking.shared.BarcodeType
import io.mitavik.networking.shared.TicketTakeoverStatus
import io.mitavik.utils.loading.Error
import io.mitavik.utils.loading.LoadingResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * This UseCase starts a ticket takeover session and then checks the status of
 * that session.
 *
 * The repo for these calls is
 *   - [io.mitavik.networking.repo.TicketTakeoverRepo]
 *
 * @param ticketTakeoverRepo An instance of a Ticket takeover repo that provides
 * the calls used here.
 */
class ValidateTakeoverTicketWithGoogleUseCase(private val ticketTakeoverRepo: TicketTakeoverRepo) {

    /**
     * This wraps the calls and invokes [onSuccess] or [onError] when the
     * result is returned.
     *
     * @param onSuccess Invoked when the ticket is validated successfully with
     * Google.
     * @param onError Invoked when there was an issue validating the ticket with
     * Google or from the network. The error is exposed so it can be displayed
     * to the user.
     */
    suspend operator fun invoke(
        ticket: String,
        verification: String,
        type: BarcodeType,
        onSuccess: () -> Unit,
        onError: (Error) -> Unit
    ) {
        // The takeover flow yields the session id that the status call below needs.
        val ticketStarted = ticketTakeoverRepo.submitBarcode(ticket, verification, type)

        // Since this is a flow, a handler is used to attach the onError and use onSuccess easily
        ticketStarted.collect(StartTikTakeoverHandler(onError, onSuccess))
    }

    /**
     * FlowCollector that handles the flow when getting a session id and then using that to get the
     * status of the ticket takeover.
     */
    private inner class StartTikTakeoverHandler(
        private val onError: (Error) -> Unit,
        private val onSuccess: () -> Unit
    ) : FlowCollector<LoadingResult<String>> {

        /**
         * A result with no value, exception or error, such as a loading state, is ignored, so no
         * callback fires for it.
         */
        override suspend fun emit(value: LoadingResult<String>) {
            with(value) {
                if (hasValue()) {
                    val sessionId: String = getValue()
                    // The status flow is collected inside this emit, so the takeover flow is
                    // suspended until every status result has been handled.
                    val status = ticketTakeoverRepo.getTicketStatus(sessionId)
                    status.collect(StartSessionHandler(onSuccess, onError))
                } else if (hasException()) {
                    // The exception itself is never passed to onError; only the generic error
                    // reaches the caller.
                    onError(TicketTakeoverRepo.genericError())
                } else if (hasError()) {
                    onError(getError())
                }
            }
        }

        /**
         * FlowCollector that is responsible for ensuring the status is started and not None or anything else
         */
        private inner class StartSessionHandler(
            private val onSuccess: () -> Unit,
            private val onError: (Error) -> Unit
        ) : FlowCollector<LoadingResult<TicketTakeoverStatus>> {

            override suspend fun emit(value: LoadingResult<TicketTakeoverStatus>) {
                with(value) {
                    if (hasValue()) {
                        // Only SESSION_STARTED counts as success. Every other status, including
                        // None, reports the generic error.
                        when (getValue()) {
                            TicketTakeoverStatus.SESSION_STARTED -> onSuccess()
                            else -> onError(TicketTakeoverRepo.genericError())
                        }
                    } else if (hasError()) {
                        // Errors from the repo are passed on unchanged so they can be shown to the
                        // user.
                        onError(getError())
                    } else if (hasException()) {
                        onError(TicketTakeoverRepo.genericError())
                    }
                }
            }
        }
    }
}
