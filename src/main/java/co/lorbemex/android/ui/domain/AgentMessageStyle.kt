/*
 * Describes the optional look of an agent message, with every field nullable and tagged with its
 * serialized key name.
 */
package co.lorbemex.android.ui.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * Here icon maps to the "avatar" key, not "icon".
 */
data class AgentMessageStyle(
    @SerializedName("background_color_reference")
    var backgroundColor: String? = null,

    @SerializedName("corner_radius")
    var cornerRadius: String? = null,

    @SerializedName("border")
    var border: BorderStyle? = null,

    @SerializedName("font")
    var font: FontStyle? = null,

    @SerializedName("avatar")
    var icon: IconStyle? = null
)
