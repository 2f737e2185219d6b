/*
 * Turns camera barcode scans into a ticket takeover session and reports the outcome as effects.
 * The init block reads the zone code from saved state and then starts collecting analyzer results.
 * Each accepted single barcode is submitted with that zone code. The value the submission returns
 * is then used to look up the ticket status. Loading and session status effects are emitted along
 * the way. Only one submission runs at a time, gated by submitJob. analyzerJob is cancelled when
 * the ViewModel is cleared.
 */
package io.mitavik.gatedbarcodescanner

import androidx.lifecycle.SavedStateHandle
import io.mitavik.cameraanalyzer.analyzers.Analyzer
import io.mitavik.cameraanalyzer.analyzers.Barcode
import io.mitavik.gatedbarcodescanner.SessionState.Loading
import io.mitavik.gatedbarcodescanner.SessionState.SessionStatus
import io.mitavik.networking.repo.TicketTakeoverRepo
import io.mitavik.networking.shared.BarcodeType
import io.mitavik.networking.shared.TicketTakeoverStatus
import io.mitavik.utils.viewmodel2.ViewStateEffectViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged

class TicketTakeoverViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    actionDispatcher: CoroutineDispatcher,
    maxCacheSize: Long = 350L,
    private val ticketTakeoverRepo: TicketTakeoverRepo,
    private val barcodeAnalyzer: Analyzer<List<Barcode>>
) : ViewStateEffectViewModel<Unit, Nothing, SessionState>(
    null,
    dispatcher,
    actionDispatcher
) {
    /**
     * Assigned from the "TTIZC" saved-state entry in init and sent with every barcode submission.
     */
    private lateinit var internalZoneCode: String
    private val analyzerJob: Job
    /**
     * Holds the latest submission so processBarcode can drop scans while it is still active.
     */
    private var submitJob: Job? = null

    init {
        // Without a zone code no session can be started
        handle.get<String>("TTIZC")?.apply {
            internalZoneCode = this
        } ?: scope.launch { mutableEffects.emit(SessionStatus.SessionFailed(TicketTakeoverRepo.genericError())) }

        // distinctUntilChanged skips a result equal to the one before it, so an unchanged analyzer
        // result is not processed twice in a row.
        analyzerJob = scope.launch(dispatcher) {
            barcodeAnalyzer.results.distinctUntilChanged()
                .collect { result ->
                    with (result) {
                        // Failed or empty results emit nothing.
                        if (isSuccess && data.isNotEmpty()) {
                            // More than one barcode in view at once
                            if (data.size > 1) {
                                mutableEffects.emit(SessionStatus.RateLimited)
                            } else {
                                data.first().apply {
                                    processBarcode(rawValue, toBarcodeType(format))
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Each emission that has a value, an error or an exception first clears loading, then reports
     * the status. Only SESSION_STARTED counts as started; any other value fails with the generic
     * error. Emissions with none of the three are ignored.
     */
    private suspend fun getTicketStatus(scanCode: String) {
        ticketTakeoverRepo.getTicketStatus(scanCode)
            .collect { loading ->
                loading.apply {
                    if (hasValue()) {
                        if (getValue() == TicketTakeoverStatus.SESSION_STARTED) {
                            mutableEffects.emit(Loading(false))
                            mutableEffects.emit(SessionStatus.Started)
                        } else {
                            mutableEffects.emit(Loading(false))
                            mutableEffects.emit(SessionStatus.SessionFailed(TicketTakeoverRepo.genericError()))
                        }

                    } else if (hasError()) {
                        mutableEffects.emit(Loading(false))
                        mutableEffects.emit(SessionStatus.SessionFailed(getError()))
                    } else if (hasException()) {
                        mutableEffects.emit(Loading(false))
                        mutableEffects.emit(SessionStatus.SessionFailed(TicketTakeoverRepo.genericError()))
                    }
                }
            }
    }

    private fun processBarcode(barcodeValue: String?, barcodeType: BarcodeType?) {
        // UNKNOWN covers every format outside the mapped codes, so for example format 8 is dropped
        // before any loading effect.
        if (barcodeType == BarcodeType.UNKNOWN) {
            return
        }

        // Scans arriving while a submission is still running are ignored, so only one submits at a time.
        if (submitJob?.isActive == true) {
            return
        }

        submitJob = scope.launch {
            mutableEffects.emit(Loading(true))
            ticketTakeoverRepo.submitBarcode(internalZoneCode, barcodeValue, barcodeType)
                .collect { loading ->
                    loading.apply {
                        if (hasValue()) {
                            // getTicketStatus suspends inside this collect, so submitJob stays
                            // active until the status flow completes, and new scans stay blocked
                            // for that whole time.
                            getTicketStatus(getValue())
                        } else if (hasException()) {
                            mutableEffects.emit(SessionStatus.SessionFailed(TicketTakeoverRepo.genericError()))
                        } else if (hasError()) {
                            mutableEffects.emit(SessionStatus.SessionFailed(getError()))
                        }
                    }
                }
        }
    }

    override suspend fun handleAction(action: Nothing) {}

    /**
     * The state is Unit, produced by the empty reset handler.
     */
    override fun createInitialState(): Unit = onSessionReset()

    fun onSessionReset() {}

    override fun onCleared() {
        super.onCleared()
        analyzerJob.cancel()
    }
}
