/*
 * Survey as serialized, with each field bound to the named key and defaulting to null.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

data class Survey(
        @SerializedName("id")
        val id: Int? = null,
        @SerializedName("lang")
        val lang: String? = null,
        @SerializedName("questions")
        val questions: List<SurveyQuestion>? = null,
        @SerializedName("sign_off_display_text")
        val signOffText: String? = null
)
