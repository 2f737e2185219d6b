/*
 * Shapes an event request body: the event object holds a name, which defaults to
 * content_card_clicked, and a payload with a nullable title.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

data class EventRequest(
    @SerializedName("event")
    val event: EventRequestData
) {
    data class EventRequestData(
        @SerializedName("name")
        private val name: String = "content_card_clicked",
        @SerializedName("payload")
        val payload: EventRequestPayload
    )

    data class EventRequestPayload(
        @SerializedName("title")
        val title: String?
    )
}
