/*
 * Serializable model that wraps one smart action's pre-session data under the smart_action key,
 * with each field mapped to its snake_case JSON name.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

internal class PreSessionResponse {

    /**
     * Stays null until setSmartActionData assigns it.
     */
    @SerializedName("smart_action")
    private var preSessionData: SmartActionData? = null

    /**
     * All values come through the constructor, and only endedAt may be null.
     */
    class SmartActionData(
            @SerializedName("type")
            private var type: String,
            @SerializedName("notified_at")
            private var notifiedAt: String,
            @SerializedName("ended_at")
            private var endedAt: String?,
            @SerializedName("mandatory")
            private var mandatory: Boolean,
            @SerializedName("number_of_photos")
            private var photosCount: Int,
            @SerializedName("status")
            private var status: String
    )

    fun setSmartActionData(data: SmartActionData) {
        preSessionData = data
    }
}
