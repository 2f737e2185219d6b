/*
 * Wraps one TicketTakeoverStatus, which Gson decodes from its annotated name.
 */
package io.mitavik.networking.wire.response

import io.mitavik.networking.shared.TicketTakeoverStatus

data class TicketTakeoverStatusResponse(
    val state: TicketTakeoverStatus
)
