package com.sylatix.sonic.network

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object NetworkManager {
    interface RequestCallback {
        fun onSuccess(response: String)

        fun onError(error: String)
    }

    @Throws(IOException::class)
    private fun executeRequest(
        urlString: String,
        requestMethod: String,
        requestBody: String?,
    ): String {
        val url = URL(urlString)
        val connection =
            if (url.protocol == "https") {
                // Both branches give the same connection; the https cast only checks the type and
                // the rest uses it as HttpURLConnection.
                FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpsURLConnection
            } else {
                FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            }

        return try {
            with(connection) {
                this.requestMethod = requestMethod
                connectTimeout = 15000 // 15 seconds
                readTimeout = 10000 // 10 seconds

                // POST request body
                if (requestBody != null) {
                    // Setting doOutput before reading outputStream lets the body be written; with
                    // a null body GET stays bodiless.
                    doOutput = true
                    val requestStream = outputStream
                    val writer = BufferedWriter(OutputStreamWriter(requestStream, "UTF-8"))
                    writer.write(requestBody)
                    writer.flush()
                    writer.close()
                    requestStream.close()
                }

                // Check response code
                val responseCode = responseCode
                // Any status other than 200, including other 2xx codes such as 201 or 204, is
                // reported as an error with the code in the message.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    throw IOException("HTTP Error: $responseCode")
                }

                // Read response
                val stream = BufferedInputStream(connection.inputStream)
                val response = readStream(stream)
                stream.close()
                response
            }
        } finally {
            // Runs on success and on error alike, so the connection is always released even when
            // the status check throws.
            connection.disconnect()
        }
    }

    /**
     * Executes the actual network request asynchronously using a coroutine.
     *
     * This function is responsible for:
     * 1. Running the network task in a background thread to avoid blocking the UI.
     * 2. Calling the appropriate callback on the main thread upon success or failure.
     *
     * @param url The endpoint to connect to.
     * @param requestMethod The HTTP method (e.g., "GET", "POST").
     * @param requestBody The JSON or String data for POST requests.
     * @param callback The interface to notify the UI of the result.
     */
    private fun performAsyncRequest(
        url: String,
        requestMethod: String,
        requestBody: String?,
        callback: RequestCallback,
    ) {
        // Each call makes a new unscoped coroutine, so a request cannot be cancelled and outlives
        // whoever started it.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = executeRequest(url, requestMethod, requestBody)
                // Callbacks run on the main thread, so they may touch UI but must not block.
                withContext(Dispatchers.Main) { callback.onSuccess(response) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // Any exception, including a malformed URL or a timeout, reaches the caller
                    // only as this message text.
                    callback.onError("Error: ${e.message}")
                }
            }
        }
    }

    /**
     * A helper function to convert the InputStream from the network into a String.
     *
     * This function reads the raw data line by line and joins them into a single
     * readable string.
     *
     * @param stream The InputStream containing the network response.
     * @return The response data as a String.
     */
    @Throws(IOException::class)
    private fun readStream(stream: InputStream): String {
        val reader = BufferedReader(InputStreamReader(stream, "UTF-8"))
        val response = StringBuilder()
        var line: String?
        while (reader.readLine().also { line = it } != null) {
            // Line breaks are dropped, so a three-line reply "a", "b", "c" comes back as "abc".
            response.append(line)
        }
        reader.close()
        return response.toString()
    }

    /**
     * Downloads a file from a remote URL and saves it to a local destination.
     *
     * This function is a 'suspend' function, meaning it MUST be called from a
     * Coroutine or another suspend function. It uses 'withContext(Dispatchers.IO)'
     * to ensure the file writing happens on a background thread, preventing the
     * app from freezing while the file downloads.
     *
     * @param urlString The web address from which to download the file.
     * @param destination The File object representing where to save the file on the device.
     * @return True if the download was successful, False otherwise.
     */
    suspend fun downloadFile(
        urlString: String,
        destination: File,
    ): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val url = URL(urlString)
                val connection =
                    FirebasePerfUrlConnection.instrument(
                        url.openConnection(),
                    ) as URLConnection
                // No status check is made; an HTTP error status makes inputStream throw, and the
                // method returns false.
                connection.connect()
                val inputStream = connection.inputStream
                // Opening the stream truncates any existing file at destination, so a failed
                // download can leave it partial or empty.
                val outputStream = FileOutputStream(destination)
                val data = ByteArray(4096)
                var count: Int
                // Copies in 4 KB chunks; read returns -1 at end of stream, and only count bytes of
                // each chunk are valid.
                while (inputStream.read(data).also { count = it } != -1) {
                    outputStream.write(data, 0, count)
                }
                // On an exception these closes are skipped, so both streams stay open.
                outputStream.close()
                inputStream.close()
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    /**
     * Sends an HTTP GET request to the specified URL.
     *
     * Useful for: Fetching data, configurations, or retrieving information
     * without sending a data body.
     *
     * @param url The target address.
     * @param callback The logic to execute when the request finishes.
     */
    fun getRequest(
        url: String,
        callback: RequestCallback,
    ) {
        performAsyncRequest(url, "GET", null, callback)
    }

    /**
     * Sends an HTTP POST request to the specified URL with a data body.
     *
     * Useful for: Sending data to a server.
     *
     * @param url The target address.
     * @param requestBody The data to send in the request body (usually a JSON string).
     * @param callback The logic to execute when the request finishes.
     */
    fun postRequest(
        url: String,
        requestBody: String,
        callback: RequestCallback,
    ) {
        performAsyncRequest(url, "POST", requestBody, callback)
    }
}
