/*
 * Manages end-user authentication: it keeps the issued auth token and log-proxy settings in
 * private SharedPreferences and runs each authentication as a numbered attempt. authenticate
 * starts an attempt by asking the host app's request listener to sign a payload. verifyJwtToken
 * validates a signed JWT and publishes the end user it carries. requestAuthToken posts the
 * auth/token request on the I/O executor, and AuthResponseCallback hands the reply to the main
 * looper, where handleAuthResponse stores the token, retries without a nonce, or fails.
 * attemptCount and completedCount drop late results from older attempts, and outcomes reach
 * AuthListeners through notifySuccess or notifyFailure.
 */
package co.lorbemex.android

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.api.lib.AuthToken
import co.lorbemex.android.clean.entity.auth.AuthTokenRequestPayload
import co.lorbemex.android.clean.entity.enduser.EndUser
import co.lorbemex.android.commons.libs.uson.Serializer
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.commons.util.IOUtil
import co.lorbemex.android.commons.util.MainLooper
import co.lorbemex.android.internal.UjetConfig
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.common.UjetModule
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.math.max

class AuthSessionManager(
    config: UjetConfig,
    appContext: Context,
    threadManager: ThreadManager,
    serializer: Uson,
    eventRouter: UseCaseExecutor,
    userEvent: SetEndUserAction,
    sessionEvent: PhoneNumberLoadTask
) {

    /**
     * Private preferences file holding the persisted auth token, the log-proxy URL and its token,
     * the device UUID and the generated user name.
     */
    @JvmField val prefs: SharedPreferences =
        appContext.getSharedPreferences("co.lorbemex.android.data.auth", Context.MODE_PRIVATE)
    @JvmField val broadcastManager: LocalBroadcastManager =
        LocalBroadcastManager.getInstance(appContext)
    /**
     * Local Uson instance used only to read and write the persisted AuthToken; server responses
     * and JWT claims go through serializer instead.
     */
    private val uson: Uson = Uson()

    /**
     * Guards authToken, logProxyUrl and logProxyAuthToken: the getters below take the read lock,
     * while invalidateAuthToken and storeAuthToken take the write lock.
     */
    val lock = ReentrantReadWriteLock()
    /**
     * Listeners are added under this object's monitor and are notified from notifySuccess and
     * notifyFailure, which run on the mainExecutor handler.
     */
    private val listeners = ArrayList<AuthListener>()
    private val context: ThreadManager = threadManager
    private val serializer: Serializer = serializer
    private val eventRouter: UseCaseExecutor = eventRouter
    private val userEvent: SetEndUserAction = userEvent
    private val sessionEvent: PhoneNumberLoadTask = sessionEvent
    private val config: UjetConfig = config

    /**
     * Restored from preferences at construction, replaced by storeAuthToken and cleared by
     * invalidateAuthToken.
     */
    var authToken: AuthToken? = null

    @JvmField var logProxyUrl: String? = null

    @JvmField var logProxyAuthToken: String? = null

    /**
     * attemptCount is the latest attempt started and completedCount the highest attempt that has
     * reported success or failure. While completedCount < attemptCount an attempt is in flight,
     * and any result tagged with an attempt below attemptCount is discarded.
     */
    private var attemptCount = 0
    @JvmField var completedCount = 0

    /**
     * callId and nonce are added to the auth/token body when nonce is non-null. Both are reset by
     * invalidateAuthToken and before the nonce retry in handleAuthResponse.
     */
    var callId = 0
    var nonce: String? = null

    /**
     * Loads the values written by storeAuthToken, so a stored token is available again after the
     * manager is recreated.
     */
    init {
        authToken = uson.deserialize(prefs.getString(KEY_AUTH_TOKEN, null), AuthToken::class.java)
        logProxyUrl = prefs.getString(KEY_LOG_PROXY_URL, null)
        logProxyAuthToken = prefs.getString(KEY_LOG_PROXY_AUTH_TOKEN, null)
    }

    /**
     * Only the result of the newest attempt reaches listeners, delivered through the mainExecutor
     * handler.
     */
    interface AuthListener {
        fun onAuthenticated(token: AuthToken)

        fun onAuthFailed(throwable: Throwable)
    }

    @AnyThread
    @Synchronized
    fun addListener(listener: AuthListener) {
        listeners.add(listener)
    }

    /**
     * Generates a random UUID on first use and returns the stored one afterwards. apply updates
     * the in-memory preferences at once, so the next call already sees the value.
     */
    @MainThread
    fun getOrCreateDeviceUuid(): String {
        var deviceUuid: String? = prefs.getString(KEY_UUID, null)
        if (deviceUuid == null) {
            deviceUuid = UUID.randomUUID().toString()
            prefs.edit().putString(KEY_UUID, deviceUuid).apply()
        }
        return deviceUuid
    }

    @AnyThread
    fun getLogProxyAuthToken(): String? {
        lock.readLock().lock()
        try {
            return logProxyAuthToken
        } finally {
            lock.readLock().unlock()
        }
    }

    @AnyThread
    fun getLogProxyUrl(): String? {
        lock.readLock().lock()
        try {
            return logProxyUrl
        } finally {
            lock.readLock().unlock()
        }
    }

    /**
     * Builds a default name from the current month, day, hour and minute in the device time zone
     * and stores it once so later calls reuse it. verifyJwtToken removes it when the end user has
     * no identifier, so the next call makes a fresh one.
     */
    @AnyThread
    fun getOrCreateUserName(): String {
        var userName = prefs.getString(KEY_USER_NAME, null)
        if (userName == null) {
            val format = SimpleDateFormat("MM/dd HH:mm", Locale.US)
            format.timeZone = TimeZone.getDefault()
            userName = "Mobile User - %s".format(format.format(Date()))
            prefs.edit().putString(KEY_USER_NAME, userName).apply()
        }
        return userName
    }

    /**
     * Forgets the token and log-proxy settings in memory and on disk under the write lock. It then
     * resets callId and nonce under the monitor, so the next request carries no call context.
     */
    @AnyThread
    fun invalidateAuthToken() {
        lock.writeLock().lock()
        try {
            authToken = null
            prefs.edit()
                ?.remove(KEY_AUTH_TOKEN)
                ?.remove(KEY_LOG_PROXY_URL)
                ?.remove(KEY_LOG_PROXY_AUTH_TOKEN)
                ?.apply()
        } finally {
            lock.writeLock().unlock()
        }
        synchronized(this) {
            callId = 0
            nonce = null
        }
        Logger2.debug("Invalidated auth token")
    }

    /**
     * True while an attempt has started but neither success nor failure has been recorded for it.
     */
    @Synchronized
    fun isSuperseded(): Boolean {
        return completedCount < attemptCount
    }

    /**
     * Starts a new attempt only when none is in flight. Example: with attemptCount 3 and
     * completedCount 3 this posts attempt 4; a second call before attempt 4 completes sees 3 < 4
     * and returns without effect.
     */
    @AnyThread
    @Synchronized
    fun authenticate() {
        if (isSuperseded()) {
            // An authentication is already in progress
            return
        }
        val attempt = ++attemptCount
        // The signing request is posted to the main handler because requestSignedPayload is
        // main-thread only.
        context.mainExecutor.handler.post {
            requestSignedPayload(this, attempt)
        }
        if (!nonce.isNullOrEmpty() && callId != 0) {
            Logger2.debug("Begin to authenticate with call id: %d, nonce: %s", callId, nonce)
        } else {
            Logger2.debug("Begin to authenticate")
        }
    }

    /**
     * Failure is delivered on the main handler, where notifyFailure compares the attempt with
     * attemptCount.
     */
    @AnyThread
    fun notifyAuthFailure(attempt: Int, e: Throwable) {
        context.mainExecutor.handler.post {
            notifyFailure(this, attempt, e)
        }
    }


    /**
     * Copies the end-user id (when non-zero) and the subdomain from the token payload to the
     * remote logger, then posts success for this attempt to the main handler.
     */
    @AnyThread
    fun onAuthTokenReceived(attempt: Int, token: AuthToken) {
        val payload: DeviceInfo? = token.payload
        if (payload == null) {
            // Nothing to report without a payload
        } else {
            val endUserId = payload.endUserId ?: 0
            if (endUserId != 0) {
                Logger2.remoteLogger?.endUserId = endUserId.toString()
            }
            val subdomain: String? = payload.subdomain
            subdomain?.let { domain ->
                Logger2.remoteLogger?.let { remoteLogger ->
                    remoteLogger.subdomain = domain
                    remoteLogger.subdomain = domain
                }
            }
            context.mainExecutor.handler.post {
                notifySuccess(this, attempt, token)
            }
        }
    }

    /**
     * Returns early when a newer attempt exists. callId and nonce are read once so the body uses
     * one consistent pair. nonce and call_id go at the top level next to end_user, and
     * phone_number is left out when null.
     */
    @MainThread
    fun requestAuthToken(
        attempt: Int,
        token: String?,
        endUser: EndUser,
        phoneNumber: String?
    ) {

        // Ignore the latest result if it's superseded
        synchronized(this) { if (attempt < attemptCount) return }

        val companyKey = config.companyKey
        val pushToken = UjetInternal.getUjetRequestListener().onRequestPushToken()
        val deviceUuid = getOrCreateDeviceUuid()
        val appIdentifier = SessionManager.configuration.appIdentifier
        val callId = this.callId
        val nonce = this.nonce

        // Module names of every UjetModule entry point, sent as device.modules.
        val modules = JSONArray().apply {
            EntryPointFactory.provideEntryPoints(UjetModule::class.java).forEach {
                put(it.moduleName)
            }
        }
        // A JSONException leaves requestBody null, which is then passed to body() as is.
        val requestBody: String? = try {
            JSONObject()
                .put(
                    "end_user",
                    JSONObject()
                        .put("company_id", companyKey)
                        .put("token", token)
                        .put(
                            "device",
                            JSONObject()
                                .put("device_type", "android")
                                .put("device_token", pushToken)
                                .put("device_uuid", deviceUuid)
                                .put("app_identifier", appIdentifier)
                                .putOpt("phone_number", phoneNumber)
                                .put("modules", modules)
                        )
                ).also { params ->
                    if (nonce != null) {
                        params.putOpt("nonce", nonce)
                            .putOpt("call_id", callId)
                    }
                }
                .run {
                    toString()
                }
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }

        val httpRequest =
            HttpRequest2.Builder(config.endpointUrl, "auth/token", HttpMethod.Post)
                .apply {
                    // Builder headers may be null, so a new map is created before the SDK version
                    // header is added.
                    val requestHeaders = headers ?: HashMap()
                    requestHeaders["Ujet-Sdk-Version"] = "2.6.0"
                    headers = requestHeaders
                }
                .body(requestBody)
                .build()
        // The HTTP call runs on the I/O executor. AuthResponseCallback keeps the attempt, end
        // user, token and phone number so a nonce retry can rebuild the same request.
        context.ioExecutor.execute(
            HttpTask(
                httpRequest, true,
                AuthResponseCallback(attempt, this, endUser, token, phoneNumber)
            )
        )
    }

    /**
     * Routes HTTP results back to the manager. Transport failures go straight to
     * notifyAuthFailure, an unreadable body fails the attempt, and a readable body of any status
     * code is handed to handleAuthResponse on the main looper.
     */
    class AuthResponseCallback internal constructor(
        private val attempt: Int, private val owner: AuthSessionManager,
        private val user: EndUser, private val requestToken: String?, private val phoneNumber: String?
    ) : UploadListener {
        override fun onFailure(httpRequest: HttpRequest2, exception: IOException) {
            owner.notifyAuthFailure(attempt, exception)
            Logger2.debug(exception, "Failed to authenticate")
        }

        override fun onResponse(httpRequest: HttpRequest2, response: RawHttpResponse) {
            val code = response.statusCode
            // An unreadable body is reported as a failure of this attempt.
            val resp: String = IOUtil.readString(response.inputStream)
                ?: return owner.notifyAuthFailure(attempt, IOException("Unreadable response body"))
            MainLooper.post {
                handleAuthResponse(owner, attempt, code, resp, user, requestToken, phoneNumber)
            }
        }
    }

    companion object {

        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_LOG_PROXY_URL = "log_proxy_url"
        private const val KEY_LOG_PROXY_AUTH_TOKEN = "log_proxy_auth_token"
        private const val KEY_UUID = "uuid"
        private const val KEY_USER_NAME = "user_name"

        @JvmField
        var instance: AuthSessionManager? = null

        /**
         * Records the attempt as completed, then notifies only if no newer attempt was started.
         * Example: with completedCount 1 and attemptCount 2, a stray report for attempt 1 leaves
         * completedCount at 1 < 2 and is dropped; the report for attempt 2 raises it to 2 and
         * reaches listeners.
         */
        private fun notifySuccess(authManager: AuthSessionManager, attempt: Int, token: AuthToken) {
            authManager.completedCount = max(authManager.completedCount, attempt)
            if (authManager.completedCount < authManager.attemptCount) {
                // Ignore the latest result if it's superseded
                return
            }
            for (listener in authManager.listeners) {
                listener.onAuthenticated(token)
            }
        }

        /**
         * Same bookkeeping as notifySuccess, but delivers the throwable to onAuthFailed.
         */
        private fun notifyFailure(authManager: AuthSessionManager, attempt: Int, throwable: Throwable) {
            authManager.completedCount = max(authManager.completedCount, attempt)
            if (authManager.completedCount < authManager.attemptCount) {
                // Ignore the latest result if it's superseded
                return
            }
            for (listener in authManager.listeners) {
                listener.onAuthFailed(throwable)
            }
        }

        /**
         * @param attempt An attempt id integer
         * @param token   The JWT of the signed payload
         */
        @MainThread
        fun verifyJwtToken(authManager: AuthSessionManager, attempt: Int, token: String?) {
            // Ignore the latest result if it's superseded
            synchronized(authManager) {
                // Drops the JWT when a newer attempt has started.
                if (attempt < authManager.attemptCount) {
                    return
                }
            }

            // A null or empty token fails the attempt.
            if (token == null || token.isEmpty() || TextUtils.isEmpty(token)) {
                notifyInvalidJwt(authManager, attempt)
                return
            }
            // A JWT must have exactly three dot-separated segments; only the middle one, the
            // claims, is read here.
            val jwes = token.split("\\.".toRegex()).toTypedArray()
            if (jwes.size != 3) {
                // JWT data structure is invalid
                notifyInvalidJwt(authManager, attempt)
                return
            }
            val payload: String? = decodeSegment(jwes[1])
            if (payload == null || !isJson(payload)) {
                // JWT payload is invalid
                notifyInvalidJwt(authManager, attempt)
                return
            }
            val claims: String? = decodeSegment(jwes[1])
            // The claims are read as an AuthTokenRequestPayload; a null result fails the attempt
            // through notifyAuthFailure.
            val claim = claims?.let { authManager.serializer.deserialize(it, AuthTokenRequestPayload::class.java) }

            // Stop the chain if we have no more information
            if (claim == null) {
                Logger2.warning("Auth token request payload doesn't exist")
                authManager.notifyAuthFailure(
                    attempt,
                    ErrorException("JWT doesn't have a payload")
                )
                return
            }
            val endUserId = claim.identifier
            // A missing name claim falls back to the generated default user name.
            val endUserName = claim.name ?: authManager.getOrCreateUserName()
            val endUserEmail = claim.email
            val endUserPhone: String? = claim.phoneNumber
            val endUser = EndUser(endUserId, endUserName, endUserEmail, endUserPhone)

            // Update EndUser if necessary
            authManager.eventRouter.execute(
                authManager.userEvent,
                SetEndUserAction.Payload(endUser)
            )
            // Without an identifier the stored default name is removed, so getOrCreateUserName
            // creates a new one next time.
            if (TextUtils.isEmpty(endUser.identifier)) {
                authManager.prefs.edit().remove(KEY_USER_NAME).apply()
            }
            // Loads the phone number next; PhoneNumberResponseListener is given the attempt, the
            // JWT and the end user.
            authManager.eventRouter.executeWithCallback(
                authManager.sessionEvent, PhoneNumberLoadTask.Request(),
                PhoneNumberResponseListener(authManager, attempt, token, endUser)
            )
        }

        /**
         * Logs and fails the attempt for a token that is empty, does not have three segments, or
         * has claims that are not JSON.
         */
        private fun notifyInvalidJwt(authManager: AuthSessionManager, attempt: Int) {
            Logger2.warning("JWT of auth token is invalid")
            authManager.notifyAuthFailure(attempt, ErrorException("JWT doesn't have a payload"))
        }

        /**
         * Runs on the main looper. A status below 400 succeeds only if the body parses to a
         * ProxyConfig with a non-empty auth token that storeAuthToken accepts. A status of 400 or
         * above turns off remote logging and keeps the server's message.
         */
        private fun handleAuthResponse(
            authManager: AuthSessionManager,
            attempt: Int,
            code: Int,
            resp: String,
            user: EndUser,
            requestToken: String?,
            phoneNumber: String?
        ) {

            // Ignore the latest result if it's superseded
            synchronized(authManager) {
                if (attempt < authManager.attemptCount) {
                    return
                }
            }
            var success = false
            var message: String? = null
            if (code < 400) {
                val proxyConfig: ProxyConfig? = authManager.serializer.deserialize(resp, ProxyConfig::class.java)
                val authToken: String? = proxyConfig?.authToken
                if (proxyConfig != null && authToken != null && authToken.isNotEmpty() && !TextUtils.isEmpty(authToken)) {
                    success = storeAuthToken(authManager, proxyConfig, authToken)
                }
            } else {
                // An error status stops remote logging before the message is parsed; a body
                // without a message is reported as "unknown reason".
                Logger2.remoteLogger?.loggingEnabled = false

                // Parse error response
                val errorResponse: MessageResponse? =
                    authManager.serializer.deserialize(resp, MessageResponse::class.java)
                message = errorResponse?.message ?: "unknown reason"
                Logger2.warning("Failed to authenticate by %s", message)
            }
            val logger = Logger2
            val loggerLevel = logger.level
            val token = authManager.authToken
            // token is the AuthToken just written by storeAuthToken, so its payload supplies the
            // end-user id.
            if (success && token != null) {
                val payload: DeviceInfo? = token.payload
                val endUserId = payload?.endUserId ?: 0
                // Keeps the caller's identifier, name, email and phone and adds the end-user id,
                // which is 0 when the payload has none.
                val endUserInfo = EndUser(
                    endUserId,
                    user.identifier,
                    user.name,
                    user.email,
                    user.phoneNumber
                )
                authManager.eventRouter.execute(
                    authManager.userEvent,
                    SetEndUserAction.Payload(endUserInfo)
                )
                authManager.onAuthTokenReceived(attempt, token)
                Logger2.debug("Authenticated")
            } else {
                // When an attempt fails with a pending nonce, callId and nonce are cleared and the
                // same attempt is sent again without them. Because nonce is then null, a second
                // failure goes to notifyAuthFailure instead of repeating.
                val nonce = authManager.nonce
                if (!nonce.isNullOrEmpty()) {
                    authManager.callId = 0
                    authManager.nonce = null
                    authManager.requestAuthToken(attempt, requestToken, user, phoneNumber)
                    Logger2.debug("Failed to authenticate may be caused by InAppIvr nonce expiration")
                } else {
                    // A message containing "token is invalid" becomes an ErrorException. Anything
                    // else becomes an ErrorResponse, including a status below 400 without a usable
                    // token, where message is null.
                    authManager.notifyAuthFailure(
                        attempt,
                        if (message != null && message.contains("token is invalid")) ErrorException(
                            message
                        ) else ErrorResponse(message)
                    )
                }
            }
        }

        /**
         * Accepts the token only if it has three segments and its middle segment decodes to JSON
         * that deserializes to DeviceInfo. Otherwise it returns false without touching the stored
         * state.
         */
        private fun storeAuthToken(authManager: AuthSessionManager, proxyConfig: ProxyConfig, token: String): Boolean {
            // Verify JWT
            val jwt = token.split("\\.".toRegex()).toTypedArray()
            if (jwt.size != 3) {
                // JWT data structure is invalid
                return false
            }
            val payload: String? = decodeSegment(jwt[1])
            if (payload == null || !isJson(payload)) {
                // JWT payload is invalid
                return false
            }
            val claims: String? = decodeSegment(jwt[1])
            val info: DeviceInfo? =
                claims?.let { authManager.serializer.deserialize(it, DeviceInfo::class.java) }
            if (info != null) {
                // The token, the log-proxy fields and their persisted copies are all updated while
                // the write lock is held, so the getters never see a partly updated set.
                authManager.lock.writeLock().lock()
                try {
                    authManager.authToken = AuthToken(token, info)
                    val url: String? = proxyConfig.logProxyUrl
                    val logProxyAuthToken: String? = proxyConfig.logProxyAuthToken
                    // ProxySettingsUpdater runs only when both the log-proxy URL and its token are
                    // present; otherwise remote logging is turned off.
                    val updated: Unit? = if (url != null && logProxyAuthToken != null) ProxySettingsUpdater(
                        authManager
                    )
                        .invoke(url, logProxyAuthToken) else null
                    if (updated == null) {
                        // Either the log proxy url or its token is null
                        Logger2.remoteLogger?.loggingEnabled = false
                    }

                    // Store auth token
                    authManager.prefs.edit()?.putString(KEY_AUTH_TOKEN, authManager.uson.serialize(authManager.authToken))
                        ?.putString(KEY_LOG_PROXY_URL, authManager.logProxyUrl)
                        ?.putString(KEY_LOG_PROXY_AUTH_TOKEN, authManager.logProxyAuthToken)
                        ?.apply()
                } finally {
                    authManager.lock.writeLock().unlock()
                }
                return true
            }
            return false
        }

        /**
         * Asks the host's request listener to sign an AuthToken payload that holds only the user
         * name; SdkTokenCallback is tied to this attempt.
         */
        @MainThread
        private fun requestSignedPayload(authManager: AuthSessionManager, attempt: Int) {
            val payload = HashMap<String, Any>()
            payload["name"] = authManager.getOrCreateUserName()
            UjetInternal.getUjetRequestListener()
                .onSignPayloadRequest(payload, UjetPayloadType.AuthToken, SdkTokenCallback(authManager, attempt))
        }

        /**
         * Returns the UTF-8 text of a base64url segment, or null when decoding fails.
         */
        private fun decodeSegment(segment: String): String? {
            try {
                // URL_SAFE matches the base64url alphabet that JWT segments use; invalid input
                // throws IllegalArgumentException, which yields null.
                val bytes = Base64.decode(segment, Base64.URL_SAFE)
                return if (bytes != null) String(bytes, Charset.forName("UTF-8")) else null
            } catch (e: UnsupportedEncodingException) {
                // This is impossible
            } catch (e: IllegalArgumentException) {
                // Not valid base64
            }
            return null
        }

        /**
         * True only for text that parses as a JSON object; arrays and scalars give false.
         */
        private fun isJson(string: String): Boolean {
            return try {
                JSONObject(string)
                true
            } catch (e: JSONException) {
                false
            }
        }
    }
}
