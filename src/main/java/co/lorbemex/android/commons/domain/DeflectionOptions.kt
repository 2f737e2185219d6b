/*
 * Holds deflection options: an optional email flag and optional external link settings, both
 * defaulting to null.
 */
package co.lorbemex.android.commons.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

data class DeflectionOptions(
    @field:SerializedName("email")
    val email: Boolean? = null,
    @field:SerializedName("external_deflection_link_settings")
    val externalDeflectionLink: ExternalDeflectionLinkSettings? = null
)
