/*
 * Replaces the User-Agent of every request with one string, for example "App/1.0 (Android 14;
 * model; brand device; en)".
 */
package io.mitavik.api.interceptors

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class UserAgentInterceptor(appName: String?, appVersion: String?) : Interceptor {

    /**
     * Built once at construction, so a later locale change is not reflected, and a null name or
     * version prints as "null".
     */
    private val userAgent: String =
        "$appName/$appVersion (Android ${Build.VERSION.RELEASE}; ${Build.MODEL}; ${Build.BRAND} ${Build.DEVICE}; ${Locale.getDefault().language})"

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
            .header("User-Agent", userAgent)
            .build()
        return chain.proceed(newRequest)
    }
}
