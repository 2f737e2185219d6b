/*
 * Loads company settings with a GET request to the "company" path under the client's base URL, and
 * reports the outcome through a ResponseListener. loadCompany builds the request and queues it on
 * the client's apiRunner together with CompanyCallback. CompanyCallback then turns the HTTP
 * outcome into exactly one onSuccess or onError call on the listener.
 */
package co.lorbemex.android

import java.lang.ref.WeakReference
import java.net.HttpURLConnection

class CompanyFetcher(apiManager: UjetApiClient) : CompanyRepository {

    private val httpService: UjetApiClient = apiManager

    companion object {
        var instanceRef: WeakReference<CompanyFetcher>? = null
    }

    override fun saveCompany(company: CompanySettings) {}

    override fun loadCompany(callback: ResponseListener<CompanySettings>) {
        val apiClient = httpService as UjetApiClient
        val request = HttpRequest2.Builder(apiClient.baseUrl, "company", HttpMethod.Get).build()
        // The response body is parsed as CompanySettings before CompanyCallback receives it.
        apiClient.apiRunner.enqueue(request, CompanySettings::class.java, CompanyCallback(callback))
    }

    private class CompanyCallback : ResponseCallback<CompanySettings> {

        private val callback: ResponseListener<CompanySettings>
        constructor(callback: ResponseListener<CompanySettings>) {
            this.callback = callback
        }

        /**
         * The listener is told about the failure before the throwable is logged.
         */
        override fun onFailure(httpRequest: HttpRequest2, throwable: Throwable) {
            callback.onError()
            Logger2.error(throwable, "Failed to get the company from the server")
        }

        override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<CompanySettings>) {
            val statusCode = response.statusCode
            // Only a 200 status with a non-null body is a success. A 200 with a null body calls
            // onError without logging, and any other status is logged with its raw body string
            // first.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                val data = response.body
                if (data != null) {
                    callback.onSuccess(data)
                } else {
                    callback.onError()
                }
            } else {
                Logger2.warning("Not expected response code: %d, message: %s",
                        statusCode, response.bodyString)
                callback.onError()
            }
        }
    }
}
