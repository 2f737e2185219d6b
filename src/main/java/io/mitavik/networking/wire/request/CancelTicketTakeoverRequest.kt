/*
 * Body for cancelling a ticket takeover, which carries only the external customer id.
 */
package io.mitavik.networking.wire.request

data class CancelTicketTakeoverRequest(
    val externalCustomerId: String
)
