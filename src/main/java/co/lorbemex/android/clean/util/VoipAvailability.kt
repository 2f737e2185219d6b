/*
 * Collects three kinds of measurement into shared fields and reduces them to a yes-or-no answer in
 * isTestNeeded. start sends three TCP connect probes to the executor, which add to count and
 * latencySum under lock, and, when a twilio_call module is registered, loads a local test page
 * into a zero-size WebView attached to the activity. Control then moves through callbacks: the
 * page load sets the UDP timeout, ICE tokens are fetched and injected, the bandwidth or UDP script
 * runs, and its result returns through TwilioNetworkTestJsInterface, which stores the value and
 * posts the pending task that calls markFinished. A value of -1 means a metric was not obtained.
 */
package co.lorbemex.android.clean.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.Keep

import co.lorbemex.android.Logger2
import co.lorbemex.android.UjetApiClient
import co.lorbemex.android.VoipTokenData
import co.lorbemex.android.WebViewErrorHandler
import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.common.UjetModule
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Locale
import java.util.concurrent.ExecutorService

/**
 * Measures the network conditions for a VoIP call: the time to open TCP connections to a test
 * server and, when the Twilio module is provided, the bandwidth or the UDP connectivity reported
 * by a test page loaded in a hidden WebView.
 *
 * The latency probes run on the given executor.
 */
class VoipAvailability(
  @SuppressLint("StaticFieldLeak") var activity: Activity?,
  var client: UjetApiClient?,
  var executor: ExecutorService?
) {
  /**
   * Created once by initWebView and then reused; while it is set, initWebView skips loading the
   * page.
   */
  var webView: WebView? = null
  /**
   * count and latencySum are written by executor threads and read by isTestNeeded, always inside
   * synchronized(lock).
   */
  var count: Int = 0
  var latencySum: Double = 0.toDouble()
  /**
   * bandwidth and udpTime stay at -1 until the JavaScript bridge stores a parsed value, and
   * isTestNeeded ignores negative values.
   */
  var bandwidth: Double = 0.toDouble()
  var udpTime: Double = 0.toDouble()
  var finished: Boolean = false
  var listener: OnFinishedListener? = null

  // Runs once the test page reports its result
  @Volatile
  private var pendingTask: Runnable? = null

  val jsInterface = TwilioNetworkTestJsInterface()
  val lock = Any()
  /**
   * Checked once at construction; when false, start runs only the latency probes and markFinished
   * is never called.
   */
  val twilioEnabled: Boolean = isTwilioModuleAvailable()

  init {
    resetMetrics()
  }

  interface OnFinishedListener {
    fun onFinished()
  }

  @SuppressLint("SetJavaScriptEnabled")
  fun initWebView(finished: Runnable) {
    val context = this.activity?.applicationContext ?: return

    // An existing WebView means the page is already loaded, so the continuation runs at once; when
    // WebView is unavailable an error is shown and the continuation never runs.
    if (webView != null) {
      finished.run()
    } else if (WebViewErrorHandler.isWebViewMissing(context)) {
      Logger2.warning("Web view is disabled")
      WebViewErrorHandler.showWebViewError(context)
    } else {
      webView = WebView(context).apply {
        settings.run {
          javaScriptEnabled = true
          // Don't use the cache
          cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webChromeClient = WebChromeClient()
        webViewClient = object : WebViewClient() {
          override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The continuation waits first for the page load, then for the udp_timeout assignment
            // to be evaluated.
            setUdpTimeout(finished)
          }
        }
        loadUrl("file:///android_asset/twilio/twilio-network-test.html")
        addJavascriptInterface(jsInterface, "ujetAndroid")
      }
      // Zero-size layout params keep the WebView in the activity's hierarchy without showing it.
      activity?.addContentView(webView, ViewGroup.LayoutParams(0, 0))
    }
  }

  fun resetMetrics() {
    finished = false
    bandwidth = -1.0
    udpTime = -1.0
    // Uses the same lock as the probes, so an average is never taken from a count and a sum out of
    // step.
    synchronized(lock) {
      count = 0
      latencySum = 0.0
    }
  }

  fun startLatencyProbes() {
    if (executor == null) {
      return
    }
    // Queues three probes that may run in parallel; each success adds one sample to the average.
    for (i in 0..2) {
      executor?.execute { measureLatency() }
    }
  }

  fun start() {
    startLatencyProbes()
    if (twilioEnabled) {
      runTestsOnNetwork(Runnable { markFinished() })
    }
  }

  fun evaluateScript(script: String, taskDone: Runnable?) {
    // With no WebView the script is skipped and taskDone does not run.
    val webView = this.webView ?: return
    webView.evaluateJavascript(script) { value ->
      Logger2.trace("%s\n=>%s", script, value)
      if (taskDone != null) {
        taskDone.run()
      }
    }
  }

  // Measures the time to open a TCP connection to the test server
  private fun measureLatency() {
    var metric = -1L
    var socket: Socket? = null
    try {
      val startTime = SystemClock.elapsedRealtime()
      val socketAddress = InetSocketAddress("google.com", 80)
      socket = Socket()
      socket.soTimeout = TIMEOUT_MS
      socket.connect(socketAddress, TIMEOUT_MS)
      socket.close()
      // The elapsed time covers connect and close and uses elapsedRealtime, so wall-clock changes
      // do not affect it; on a timeout or any IOException metric stays -1 and nothing is recorded.
      metric = SystemClock.elapsedRealtime() - startTime
    } catch (e: IOException) {
      e.printStackTrace()
    } finally {
      if (socket != null) {
        try {
          socket.close()
        } catch (e: IOException) {
          e.printStackTrace()
        }
      }
    }
    // Only positive samples count; for samples of 40 and 60 ms, count becomes 2 and the logged
    // average is 50.
    if (metric > 0) {
      synchronized(lock) {
        count++
        latencySum += metric.toDouble()
        Logger2.error(
          "Average latency to Google: %f, count: %d", latencySum / count, count
        )
      }
    }
  }

  fun fetchIceTokens(task: Runnable) {
    // Without a client this returns without running task, so the chain that leads to markFinished
    // stops here.
    if (client == null) {
      return
    }
    val type = CallTransportFactory::class.java
    val entryPoint = EntryPointFactory.provideEntryPoint(type)
    val entryPoints: MutableList<CallTransportFactory> = ArrayList()
    entryPoints.add(entryPoint)
    client?.getIceTokens(
      entryPoints,
      object : TaskCallback<Array<VoipTokenData>> {
        override fun onTaskFailure() {
          Logger2.warning("Failed to get the token for ICE")
          task.run()
        }

        override fun onTaskSuccess(iceTokens: Array<VoipTokenData>) {
          // Only the first token is used; on a failure, an empty array or a null token, task still
          // runs, so the test script runs without an injected publicTurn.
          val token = if (iceTokens.isNotEmpty()) iceTokens[0].token else null
          if (token != null) {
            evaluateScript(
              String.format("window.publicTurn=JSON.parse('%s');", token),
              task
            )
          } else {
            Logger2.error("Couldn't get the ice token for Twilio")
            task.run()
          }
        }
      }
    )
  }

  fun runBandwidthTest(task: Runnable) {
    fetchIceTokens(Runnable {
      evaluateBandwidthScript(task)
    })
  }

  fun runUdpTest(task: Runnable) {
    fetchIceTokens(Runnable {
      evaluateUdpScript(task)
    })
  }

  /**
   * Sets the timeout of the UDP connectivity test, then runs the given task
   */
  private fun setUdpTimeout(taskDone: Runnable) {
    val script = String.format(
      Locale.ENGLISH,
      "window.udp_timeout=%d",
      UDP_TIMEOUT_MS
    )
    evaluateScript(script, taskDone)
  }

  /**
   * Loads the Twilio test page and then runs the bandwidth test when Wi-Fi is connected or the
   * UDP test otherwise, each after fetching ICE tokens from the server
   */
  fun runTestsOnNetwork(taskDone: Runnable) {
    val activity = this.activity ?: return
    val cm = activity.getSystemService(
      Context.CONNECTIVITY_SERVICE
    ) as ConnectivityManager
    // A connected Wi-Fi network selects the bandwidth test; any other state, including missing
    // Wi-Fi info, selects the UDP test.
    val networkInfo = cm.getNetworkInfo(
      ConnectivityManager.TYPE_WIFI
    )
    initWebView(
      if (networkInfo != null && networkInfo.isConnected) {
        Runnable { runBandwidthTest(taskDone) }
      } else {
        Runnable { runUdpTest(taskDone) }
      }
    )
  }

  private fun evaluateBandwidthScript(taskDone: Runnable) {
    val script =
      "window.test.bandwidth.run(function (result) { window.ujetAndroid.onBandwidthTested(result.type, result.value, result.error);});"
    // The task waits for the page to call onBandwidthTested rather than running when
    // evaluateJavascript returns.
    pendingTask = taskDone
    evaluateScript(script, null)
  }

  private fun evaluateUdpScript(taskDone: Runnable) {
    val script =
      "window.test.udp.run(function (result) { window.ujetAndroid.onUdpConnectivityTested(result.type, result.value, result.error);});"
    pendingTask = taskDone
    evaluateScript(script, null)
  }

  private fun runPendingTask() {
    // Clearing the field before posting means a second bridge callback finds nothing to run;
    // posting moves the task from the bridge thread to the WebView's thread.
    val task = pendingTask ?: return
    pendingTask = null
    webView?.post(task)
  }

  /**
   * The first matching rule decides. For example, with fallbackRate 0.5, a bandwidth of 3 is below
   * 10 × 0.5 = 5 and gives false, and a udpTime above 0.5 × 15000 = 7500 gives false. Otherwise an
   * average latency above 0.5 × 10000 = 5000 gives false and one of 200 gives true. A rate of 1 or
   * more always gives false, and no latency samples give true.
   */
  fun isTestNeeded(fallbackRate: Double): Boolean =
    if (fallbackRate >= 1.0) {
      false
    } else if (twilioEnabled && bandwidth >= 0 && bandwidth < TWILIO_BANDWIDTH_THRESHOLD * fallbackRate) {
      false
    } else if (twilioEnabled && udpTime >= 0 && udpTime > (1 - fallbackRate) * UDP_TIMEOUT_MS) {
      false
    } else synchronized(lock) {
      if (count <= 0) {
        true
      } else {
        !((1 - fallbackRate) * 10000.0 < latencySum / count)
      }
    }

  private fun markFinished() {
    finished = true
    listener?.onFinished()
  }

  companion object {

    /**
     * Serves as both the connect timeout and the socket read timeout of each probe, 11 seconds.
     */
    private const val TIMEOUT_MS = 11 * 1000
    private const val TWILIO_BANDWIDTH_THRESHOLD = 10.0
    /**
     * Sent to the page as window.udp_timeout and reused by isTestNeeded as the base of the UDP
     * limit.
     */
    private const val UDP_TIMEOUT_MS: Long = 15 * 1000

    fun isTwilioModuleAvailable(): Boolean {
      val ujetModules = EntryPointFactory.provideEntryPoints(
        UjetModule::class.java
      )
      for (module in ujetModules) {
        // Twilio tests are enabled as soon as any registered module reports this name.
        if (module.moduleName == "twilio_call") {
          return true
        }
      }
      return false
    }
  }

  inner class TwilioNetworkTestJsInterface {

    // Called from the JavaScript of the test page
    @JavascriptInterface
    @Keep
    fun onBandwidthTested(type: String?, value: String, error: String) {
      // An empty error, or the literal text undefined, counts as success.
      if (!TextUtils.isEmpty(error) && "undefined" != error) {
        Logger2.warning(
          "Failed to test the bandwidth by %s", error
        )
      } else {
        try {
          // A value that does not parse leaves bandwidth as it was; the pending task runs either
          // way, so a failed test still reaches markFinished.
          bandwidth = java.lang.Double.valueOf(value)
          Logger2.error("Bandwidth: %.2f", bandwidth)
        } catch (e: NumberFormatException) {
          Logger2.error(
            "Failed to test the bandwidth by %s, value: %s", e.message, value
          )
        }
      }
      runPendingTask()
    }

    @JavascriptInterface
    @Keep
    fun onUdpConnectivityTested(type: String?, value: String, error: String) {
      if (!TextUtils.isEmpty(error) && "undefined" != error) {
        Logger2.warning(
          "Failed to test the UDP connection by %s", error
        )
      } else {
        try {
          // As with bandwidth, a value that does not parse leaves udpTime as it was.
          udpTime = java.lang.Double.valueOf(value)
          Logger2.error(
            "Elapsed time to establish UDP connection: %.2f", udpTime
          )
        } catch (e: NumberFormatException) {
          Logger2.error(
            "Failed to test the UDP connection by %s, value: %s", e.message, value
          )
        }
      }
      runPendingTask()
    }
  }
}
