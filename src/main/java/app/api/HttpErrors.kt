/*
 * Turns a Retrofit HttpException into the app's Error, either from the ApiError JSON in the
 * response body or from an error-message header. Both of those converters throw
 * InvalidParameterSpecException when nothing usable is found, while toDefaultError always returns
 * an Error, building its code from the HTTP status.
 */
package app.api

import com.google.gson.Gson
import io.mitavik.api.shared.models.ApiError
import io.mitavik.api.shared.repo.Repo
import io.mitavik.utils.extensions.isNotNullOrBlank
import io.mitavik.utils.loading.Error
import java.io.IOException
import java.security.spec.InvalidParameterSpecException
import retrofit2.HttpException

@Throws(IOException::class, InvalidParameterSpecException::class)
fun HttpException.toErrorWithBody(gson: Gson): Error {
    // string() reads the one-shot body stream, so this can run once per response.
    response()?.errorBody()?.string()?.let { bodyStr ->
        val apiError = gson.fromJson(bodyStr, ApiError::class.java) ?: throw InvalidParameterSpecException()
        return apiError.toError()
    }
    throw InvalidParameterSpecException()
}

@Throws(InvalidParameterSpecException::class)
fun HttpException.toErrorFromHeaders(): Error {
    val headers = this.response()?.headers() ?: throw InvalidParameterSpecException()
    val headerMessage = headers["pmerrormessage"]
    val headerMessageV2 = headers["PmErrorMessage"]
    return when {
        headerMessageV2.isNotNullOrBlank() -> {
            // A status of 404 yields code PHXX-404 here, versus PM-404 from toDefaultError.
            val headerCode = toErrorCode()
            Error(headerCode, headerMessageV2 as String)
        }

        headerMessage.isNotNullOrBlank() -> {
            val headerCode = toErrorCode()
            Error(headerCode, headerMessage as String)
        }

        else -> {
            throw InvalidParameterSpecException()
        }
    }
}

fun HttpException.toErrorCode(): String = "PHXX-${code()}"

fun HttpException.toDefaultError(): Error = Error("PM-${code()}", message() ?: Repo.DefaultAPIError.message)
