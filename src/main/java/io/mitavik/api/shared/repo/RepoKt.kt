/*
 * Wraps network calls so failures come back as Error values instead of thrown exceptions.
 * safelyRequestNetworkResult checks connectivity, runs the request and maps each exception type to
 * a shared Repo error, sending HTTP failures through generateError. safelyFlowNetwork wraps that
 * call in a flow run on the repo's dispatcher. mapException applies a similar mapping to a
 * Throwable caught elsewhere.
 */
package io.mitavik.api.shared.repo

import app.api.toDefaultError
import app.api.toErrorFromHeaders
import app.api.toErrorWithBody
import retrofit2.HttpException
import io.mitavik.api.utils.APIResult
import io.mitavik.utils.loading.Error
import io.mitavik.utils.loading.LoadingResult
import logging.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend fun <T> Repo.safelyRequestNetworkResult(
    defaultError: Error? = null,
    networkRequest: suspend () -> T
): APIResult<T> {
    // When offline, the request lambda is never invoked.
    return if (connectivityStatus.isOnline.not()) {
        APIResult<T>(error = Repo.NoNetworkFoundError)
    } else {
        // SocketTimeoutException and ConnectException are IOException subclasses, so they are
        // caught before the IOException clause; all four give the timeout error.
        try {
            APIResult<T>(success = networkRequest())
        } catch (ex: HttpException) {
            generateError(defaultError, ex)
        } catch (ex: UserNotAuthenticatedException) {
            APIResult<T>(error = Repo.UnAuthorizedUserError)
        } catch (ex: TimeoutException) {
            APIResult<T>(error = Repo.NetworkTimeOutError)
        } catch (ex: SocketTimeoutException) {
            APIResult<T>(error = Repo.NetworkTimeOutError)
        } catch (ex: ConnectException) {
            APIResult<T>(error = Repo.NetworkTimeOutError)
        } catch (ex: IOException) {
            APIResult<T>(error = Repo.NetworkTimeOutError)
        } catch (ex: Exception) {
            APIResult<T>(error = defaultError ?: Repo.DefaultAPIError)
        } catch (ex: Throwable) {
            APIResult<T>(error = defaultError ?: Repo.DefaultAPIError)
        }
    }
}

fun <T> Repo.safelyFlowNetwork(
    defaultError: Error? = null,
    networkRequest: suspend () -> T
): Flow<LoadingResult<T>> {
    return flow {
        // Collectors see three emissions in order: loading true, the mapped result, loading false.
        emit(LoadingResult.fromLoading(true))
        val apiResult: APIResult<T> = safelyRequestNetworkResult(defaultError, networkRequest)
        emit(apiResult.toLRE())
        emit(LoadingResult.fromLoading(false))
    }.flowOn(dispatcher)
}

// Falls back from the response body to the headers, then to the default error.
fun <T> Repo.generateError(defaultError: Error? = null, e: HttpException): APIResult<T> {
    // A 401 returns at once, before any body or header parsing.
    if (e.code() == 401)
        return APIResult<T>(error = Repo.UnAuthorizedUserError)

    // The caller's defaultError is used only when both body parsing and header parsing throw.
    return try {
        APIResult<T>(error = e.toErrorWithBody(gson))
    } catch (ignore: Exception) {
        try {
            APIResult<T>(error = e.toErrorFromHeaders())
        } catch (ignore2: Exception) {
            val errorToUse: Error = defaultError ?: e.toDefaultError()
            APIResult<T>(error = errorToUse)
        }
    }
}

fun Throwable.mapException(defaultError: Error? = null): Error {
    return when (this) {
        is NoNetworkException -> {
            Repo.NoNetworkFoundError
        }
        is HttpException -> {
            // Resolves to the top-level generateError, which returns an Error and never tries the
            // body, since no Gson is reachable here.
            generateError(defaultError, this)
        }
        is UserNotAuthenticatedException -> {
            Repo.UnAuthorizedUserError
        }
        is TimeoutException -> {
            Repo.NetworkTimeOutError
        }
        is SocketTimeoutException -> {
            Repo.NetworkTimeOutError
        }
        is ConnectException -> {
            Repo.NetworkTimeOutError
        }
        is IOException -> {
            Logger.d(this)

            Repo.NetworkTimeOutError
        }
        else -> {
            Logger.d(this)

            // Unlike the request path, an unexpected exception keeps its own message, falling back
            // to DefaultAPIError only when the message is null.
            Repo.generateDefaultErrorWithCustomMessage(message)
        }
    }
}

/**
 * Same 401 rule as Repo.generateError, but it reads only the headers, then falls back to
 * defaultError or the exception's own default.
 */
fun generateError(defaultError: Error? = null, e: HttpException): Error {
    if (e.code() == 401)
        return Repo.UnAuthorizedUserError

    return try {
        e.toErrorFromHeaders()
    } catch (ignore2: Exception) {
        defaultError ?: e.toDefaultError()
    }
}
