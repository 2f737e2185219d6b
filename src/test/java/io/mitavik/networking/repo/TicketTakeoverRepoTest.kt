package io.mitavik.networking.repo

import app.ticketapi.TicketTakeoverApi
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.networking.shared.BarcodeType
import io.mitavik.networking.shared.TicketTakeoverStatus
import io.mitavik.utils.loading.LoadingResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.ManageBackendRule

/**
 * Gated ticket takeover through TicketTakeoverRepo against the stand-in, signed in as Alan (who has
 * a payment method). The gated parking service is on the primary host, which the app's config does
 * not let move (NetworkConfigProvider.primaryURL is fixed), so the repo is built as
 * TicketTakeoverRepoFactory builds it, with the app's OkHttp client and Gson, on the stand-in's root.
 */
@RunWith(RobolectricTestRunner::class)
class TicketTakeoverRepoTest {
    @get:Rule val rule = ManageBackendRule(email = "alan@example.com", password = "Turing#42")

    private fun repo(): TicketTakeoverRepo {
        val context = rule.context
        val api = Retrofit.Builder().baseUrl(rule.backend.authUrl + "/")
            .client(DefaultNetworkModule.createOkHttpClient(context))
            .addConverterFactory(GsonConverterFactory.create(DefaultNetworkModule.getGson()))
            .build().create(TicketTakeoverApi::class.java)
        return TicketTakeoverRepo(
            api, DefaultNetworkModule.getNetworkConfigProvider(context),
            DefaultNetworkModule.createConnectivityStatus(context), DefaultNetworkModule.getGson(), Dispatchers.IO, pollIntervalMillis = 10,
        )
    }

    @Test
    fun scannedTicketStartsTheSessionAndCanBeCancelled() = runBlocking {
        val repo = repo()
        val takeoverId = repo.submitBarcode("GZ7001", "TK-7001-0001", BarcodeType.BARCODE).toList().single().getValue()

        // Polled past Received and Pushed until the gate started the session.
        assertEquals(TicketTakeoverStatus.SESSION_STARTED, repo.getTicketStatus(takeoverId).toList().single().getValue())
        // The same ticket scanned again answers with its takeover.
        assertEquals(takeoverId, repo.submitBarcode("GZ7001", "TK-7001-0001", BarcodeType.BARCODE).toList().single().getValue())

        val cancel = repo.observeTicketTakeover(takeoverId).toList()
        assertEquals(listOf(true, false), cancel.filter { it.hasLoading() }.map { it.getLoading() })
        assertEquals(1, cancel.count { it.hasValue() })
        assertEquals("PaymentCancelled", rule.backend.sessions.takeovers[takeoverId]?.state)
    }

    @Test
    fun unknownTicketAndUnknownTakeoverAreRefusedWithTheServiceErrors() = runBlocking {
        val repo = repo()
        val unknownTicket: LoadingResult<String> = repo.submitBarcode("GZ7001", "TK-7002-0001", BarcodeType.QRCODE).toList().single()
        assertEquals("GPK-1001", unknownTicket.getError().code)
        assertEquals("GPK-1001", repo.getTicketStatus("no-such-takeover").toList().single().getError().code)
    }
}
