/*
 * Holds an API error body and converts it into the app's loading Error; the code may arrive under
 * any of three JSON keys.
 */
package io.mitavik.api.shared.models

import com.google.gson.annotations.SerializedName
import io.mitavik.utils.loading.Error

data class ApiError(
    @SerializedName("code", alternate = ["errorCode", "error_code"])
    val errorCode: String,
    val error: String?,
    val message: String?
) {

    /**
     * Prefers message over error; if both are null, the text is empty.
     */
    fun toError(): Error = Error(errorCode, message ?: error.orEmpty())

}
