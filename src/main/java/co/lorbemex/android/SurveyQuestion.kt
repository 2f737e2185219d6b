/*
 * Decoded survey question, with each property tied to its payload key. All properties default to
 * null, so absent keys stay null; the private name and position still count in equals and
 * hashCode.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

data class SurveyQuestion constructor(
        @SerializedName(value = "id")
        val id: Int? = null,

        @SerializedName(value = "name")
        private val name: String? = null,

        @SerializedName(value = "display_text")
        val text: String? = null,

        @SerializedName(value = "position")
        private val position: Int? = null,

        @SerializedName(value = "type")
        val type: String? = null,

        @SerializedName(value = "valid_answers")
        val options: List<ValidAnswer>? = null
)
