/*
 * Status values of a ticket takeover, which Gson maps from the PascalCase names in the annotations
 * rather than from the constant names.
 */
package io.mitavik.networking.shared

import com.google.gson.annotations.SerializedName

enum class TicketTakeoverStatus {

    /**
     * Gson's enum adapter gives null for a status string matching none of these names.
     */
    @SerializedName("Received")
    RECEIVED,

    @SerializedName("PushFailed")
    PUSH_FAILED,

    @SerializedName("Pushed")
    PUSHED,

    @SerializedName("SessionFailed")
    SESSION_FAILED,

    @SerializedName("SessionStarted")
    SESSION_STARTED,

    @SerializedName("PaymentFailed")
    PAYMENT_FAILED,

    @SerializedName("Paid")
    PAID,

    @SerializedName("PaymentCancelled")
    PAYMENT_CANCELLED

}
