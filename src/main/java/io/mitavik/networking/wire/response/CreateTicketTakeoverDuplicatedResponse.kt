/*
 * Error-shaped creation reply that also carries a uuid, unlike ErrorResponse.
 */
package io.mitavik.networking.wire.response

data class CreateTicketTakeoverDuplicatedResponse(
    val uuid: String,
    val errorCode: String,
    val error: String
)
