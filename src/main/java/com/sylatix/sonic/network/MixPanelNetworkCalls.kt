package com.sylatix.sonic.network

import android.os.StrictMode
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class MixPanelNetworkCalls {
    companion object {
        private const val HTTP_METHOD_POST = "POST"
        private const val KEY_CONTENT_TYPE = "Content-Type"
        private const val VALUE_FORM_URLENCODED = "application/x-www-form-urlencoded"
        private const val DEFAULT_READ_TIMEOUT = 15000
        private const val DEFAULT_CONNECTION_TIMEOUT = 15000
        private const val TAG = "MixPanelNetworkCalls"
        private const val PREFIX_TO_ADD_BEFORE_SYNC = "data="

        /**
         * doOutput must be true before outputStream is requested, or the body cannot be written.
         */
        private fun setConnectionParamsForMonitors(connection: HttpURLConnection) {
            connection.apply {
                setRequestProperty(KEY_CONTENT_TYPE, VALUE_FORM_URLENCODED)
                doOutput = true
            }
        }

        /**
         * This function creates a HttpUrlConnection with whatever url, set the read and connect timeout and returns it.
         * This connection can further be modified according to requirement.
         *
         * @param url is the url to connect to
         * @param httpMethod is the HTTP method of the request
         */
        @JvmStatic
        @Throws(IOException::class)
        fun setupHttpConnection(
            url: URL,
            httpMethod: String,
        ): HttpURLConnection {
            val httpUrlConnection: HttpURLConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            httpUrlConnection.apply {
                readTimeout = DEFAULT_READ_TIMEOUT
                connectTimeout = DEFAULT_CONNECTION_TIMEOUT
                requestMethod = httpMethod
            }
            // Every thread that opens a connection through here has its StrictMode thread policy
            // replaced with permitAll, so later disk or network work on that thread, including the
            // main thread, is no longer flagged.
            val policy: StrictMode.ThreadPolicy = StrictMode.ThreadPolicy.Builder().permitAll().build()
            StrictMode.setThreadPolicy(policy)
            return httpUrlConnection
        }

        /**
         * Call this function passing mix panel url and request body to make sync calls to mix panel
         * @param mixPanelUrl is mix-panel url
         * @param mixPanelRequestText is requests body in string format
         */
        @JvmStatic
        fun syncMixPanelData(
            mixPanelUrl: String,
            mixPanelRequestText: String,
        ): Int {
            // Stays 0 if anything throws before a status arrives, so 0 means no response rather
            // than an HTTP code.
            var responseCode = 0
            try {
                val urlConnection =
                    setupHttpConnection(
                        URL(mixPanelUrl),
                        HTTP_METHOD_POST,
                    )
                setConnectionParamsForMonitors(urlConnection)
                val outputStream = urlConnection.outputStream
                val out =
                    BufferedWriter(
                        OutputStreamWriter(
                            outputStream,
                            Charsets.UTF_8,
                        ),
                    )
                // The body is a form: "data=" followed by the URL-encoded request text, as the
                // Content-Type header says.
                out.write(PREFIX_TO_ADD_BEFORE_SYNC + URLEncoder.encode(mixPanelRequestText, "UTF-8"))
                out.flush()
                out.close()
                outputStream.close()
                // Reading responseCode is what sends the request and waits for the reply, so it
                // must come after the body stream is closed.
                responseCode = urlConnection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val bufferedReader = BufferedReader(InputStreamReader(urlConnection.inputStream))
                    // The body is read to the end and thrown away; only the status code reaches
                    // the caller.
                    while (bufferedReader.readLine() != null) {
                    }
                } else {
                    val responseMessage = urlConnection.responseMessage
                }
            } catch (e: Exception) {
                // Sync failures are swallowed; the caller gets the response code (0 on error)
            }
            return responseCode
        }
    }
}
