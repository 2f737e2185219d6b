package io.mitavik.networking.repo

import app.ticketapi.TicketTakeoverApi
import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyFlowNetwork
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.networking.shared.BarcodeType
import io.mitavik.networking.shared.TicketTakeoverStatus
import io.mitavik.networking.wire.request.CancelTicketTakeoverRequest
import io.mitavik.networking.wire.request.CreateTicketTakeoverRequest
import io.mitavik.networking.wire.response.CancelTicketTakeoverResponse
import io.mitavik.networking.wire.response.CreateTicketTakeoverDuplicatedResponse
import io.mitavik.utils.loading.Error
import io.mitavik.utils.loading.LoadingResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.HttpException
import kotlin.coroutines.CoroutineContext

/**
 * Gated parking ticket takeover: hands a scanned ticket of a gated zone to the backend, polls the
 * takeover until the gate has started (or failed to start) the parking session, and cancels it.
 */
class TicketTakeoverRepo(
    private val api: TicketTakeoverApi,
    private val networkConfig: NetworkConfig,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext,
    private val pollIntervalMillis: Long = 1_000L,
) : Repo {

    /** Creates the takeover of the scanned ticket at [internalZoneCode]; its value is the takeover id. */
    fun submitBarcode(internalZoneCode: String, barcodeValue: String?, barcodeType: BarcodeType?): Flow<LoadingResult<String>> = flow {
        val request = CreateTicketTakeoverRequest(
            internalZoneCode = internalZoneCode,
            ticket = barcodeValue.orEmpty(),
            userToken = networkConfig.pmAuthToken,
            cardType = barcodeType ?: BarcodeType.UNKNOWN,
        )
        val result = safelyRequestNetworkResult(genericError()) {
            try {
                api.createTicketTakeover(request).uuid
            } catch (e: HttpException) {
                // A ticket submitted again answers with the takeover already made for it.
                duplicatedTakeoverId(e) ?: throw e
            }
        }
        emit(result.toLRE())
    }.flowOn(dispatcher)

    /**
     * Polls the takeover's status while the gate is still handling it (received, pushed) and emits
     * the first status past that, or the last one read after [MAX_STATUS_POLLS] reads.
     */
    fun getTicketStatus(takeoverId: String): Flow<LoadingResult<TicketTakeoverStatus>> = flow {
        var polls = 0
        while (true) {
            val result = safelyRequestNetworkResult(genericError()) { api.getTicketTakeoverStatus(takeoverId).state }
            val status = result.success
            if (status == null || status !in PENDING || ++polls >= MAX_STATUS_POLLS) {
                emit(result.toLRE())
                return@flow
            }
            delay(pollIntervalMillis)
        }
    }.flowOn(dispatcher)

    /** Cancels the takeover behind a session (its gated external uuid): loading on, the result, loading off. */
    fun observeTicketTakeover(gatedExternalUuid: String): Flow<LoadingResult<CancelTicketTakeoverResponse>> =
        safelyFlowNetwork(genericError()) { api.cancelTicketTakeover(CancelTicketTakeoverRequest(gatedExternalUuid)) }

    // Peeks at the error body, so the error mapping can still read it.
    private fun duplicatedTakeoverId(e: HttpException): String? = try {
        e.response()?.errorBody()?.source()?.peek()?.readUtf8()?.let { gson.fromJson(it, CreateTicketTakeoverDuplicatedResponse::class.java)?.uuid }
    } catch (ignore: Exception) {
        null
    }

    companion object {
        private const val MAX_STATUS_POLLS = 30
        private val PENDING = setOf(TicketTakeoverStatus.RECEIVED, TicketTakeoverStatus.PUSHED)

        /** The error shown when the takeover fails without an error of its own (GPK-1000: OK only). */
        fun genericError(): Error = Error("GPK-1000", "Something went wrong")
    }
}
