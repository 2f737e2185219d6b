/*
 * Holder for a task virtual agent message. Its fields map to the JSON keys named in each
 * annotation and can be read, but not set, from outside the class.
 */
package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.libs.uson.SerializedName

class TaskVaChatMessage {
    @SerializedName("id")
    var id: Int? = null
        private set

    @SerializedName("task_va_id")
    var taskVaId: Int? = null
        private set

    @SerializedName("participant_id")
    var participantId: Int? = null
        private set

    @SerializedName("content")
    var taskVaMessageContent: ChatMessageContent? = null
        private set
}
