package com.sylatix.sonic.controller

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.sylatix.sonic.listeners.OnCompleteListener
import com.sylatix.sonic.listeners.OnPrepareListener
import com.sylatix.sonic.model.SonicMerchant
import com.sylatix.sonic.network.MixPanelNetworkCalls
import com.sylatix.sonic.widget.SonicView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.idleUntil

/**
 * The Sonic SDK as MasterCardSuccessFragment uses it (that screen stays out of the build with the new confirmation
 * flow): prepare answers 800 for the bundled cue, play shows its frames on the SonicView and completes with 800;
 * a second play while one runs is refused with 904.
 */
@RunWith(RobolectricTestRunner::class)
class SonicControllerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun bundledCuePlaysOnTheView() {
        val controller = SonicController()
        val merchant = SonicMerchant.Builder().merchantName("Example Merchant Co.").merchantCategoryCodes(arrayOf("MCC 7523")).countryCode("USA").build()
        var prepared: Int? = null
        controller.prepare(SonicType.ANIMATION_ONLY, "checkout", SonicEnvironment.PRODUCTION, merchant, context,
            object : OnPrepareListener { override fun onPrepared(status: Int) { prepared = status } })
        check(idleUntil { prepared != null })
        assertEquals(800, prepared)

        val view = SonicView(context)
        val completed = mutableListOf<Int>()
        val listener = object : OnCompleteListener { override fun onComplete(status: Int) { completed += status } }
        controller.play(view, listener)
        controller.play(view, listener)
        assertEquals(listOf(904), completed)
        check(idleUntil { completed.size == 2 })
        assertEquals(listOf(904, 800), completed)
        assertNotNull(view.frame)
    }

    /** The analytics sync posts its events as the form field "data" (a track endpoint's form), read back whole. */
    @Test
    fun analyticsSyncPostsTheEventsAsAForm() {
        val events = """[{"event":"sonic","properties":{"merchantName":"Park & Go+","cueName":"checkout"}}]"""
        var data: String? = null
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/track") { exchange ->
            if (exchange.requestHeaders.getFirst("Content-Type") == "application/x-www-form-urlencoded") {
                data = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split('&').map { it.split('=', limit = 2) }
                    .firstOrNull { it[0] == "data" }?.let { URLDecoder.decode(it[1], "UTF-8") }
            }
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        try {
            assertEquals(200, MixPanelNetworkCalls.syncMixPanelData("http://127.0.0.1:${server.address.port}/track", events))
        } finally {
            server.stop(0)
        }
        assertEquals(events, data)
    }
}
