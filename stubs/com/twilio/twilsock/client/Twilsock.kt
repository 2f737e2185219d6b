// Stand-in for Twilsock (com.twilio.twilsock.client), the Twilio Conversations Android SDK's connection to Twilio,
// which no registry reachable here serves. The SDK multiplexes requests over its websocket; this stand-in sends
// each request as plain HTTP to its URL (a local backend in tests) with the client's token in the
// X-Twilio-Token header, and answers the status and body.
package com.twilio.twilsock.client

import com.twilio.twilsock.util.HttpRequest
import com.twilio.twilsock.util.HttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

class Twilsock(private val token: () -> String?) {

    suspend fun sendRequest(httpRequest: HttpRequest): HttpResponse = withContext(Dispatchers.IO) {
        val connection = URL(httpRequest.url.toString()).openConnection() as HttpURLConnection
        try {
            val timeout = httpRequest.timeout.inWholeMilliseconds.toInt()
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            connection.requestMethod = httpRequest.method
            token()?.let { connection.setRequestProperty("X-Twilio-Token", it) }
            httpRequest.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            if (httpRequest.payload.isNotEmpty()) {
                connection.doOutput = true
                connection.outputStream.use { it.write(httpRequest.payload.toByteArray()) }
            }
            val code = connection.responseCode
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            val body = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
            HttpResponse(code, connection.responseMessage.orEmpty(), body)
        } finally {
            connection.disconnect()
        }
    }
}
