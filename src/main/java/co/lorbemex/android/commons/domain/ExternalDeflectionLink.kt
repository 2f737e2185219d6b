/*
 * Describes one external deflection link bound to serialized keys, and implements
 * java.io.Serializable so instances can be written with Java object serialization.
 */
package co.lorbemex.android.commons.domain

import androidx.annotation.Keep

import co.lorbemex.android.commons.libs.uson.SerializedName

import java.io.Serializable

data class ExternalDeflectionLink @Keep constructor(
    @field:SerializedName("name") val name: String? = null,
    @field:SerializedName("enabled") val enabled: Boolean = false,
    @field:SerializedName("deflection_type") val deflectionType: String? = null,
    @field:SerializedName("display_name") val displayName: String? = null,
    @field:SerializedName("url") val url: String? = null,
    @field:SerializedName("call_to_action") val callToAction: String? = null,
    @field:SerializedName("mobile_icon_id") val mobileIconId: String? = null,
    @field:SerializedName("web_icon") val webIcon: String? = null
) : Serializable
