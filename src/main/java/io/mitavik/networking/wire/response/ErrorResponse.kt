/*
 * Generic error body with readable error text and an errorCode string.
 */
package io.mitavik.networking.wire.response

data class ErrorResponse(
    val error: String,
    val errorCode: String
)
