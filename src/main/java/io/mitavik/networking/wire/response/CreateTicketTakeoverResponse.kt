/*
 * Creation reply that pairs a uuid with a message, as the duplicated reply also holds a uuid.
 */
package io.mitavik.networking.wire.response

data class CreateTicketTakeoverResponse(
    val uuid: String,
    val message: String
)
