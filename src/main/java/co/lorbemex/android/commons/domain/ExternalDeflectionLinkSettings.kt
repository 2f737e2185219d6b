/*
 * Pairs a nullable enabled flag with the list of external links stored under the
 * external_deflection_links key.
 */
package co.lorbemex.android.commons.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

data class ExternalDeflectionLinkSettings(
    @field:SerializedName("enabled") val enabled: Boolean? = null,
    @field:SerializedName("external_deflection_links") val deflectionLinkRendered: List<ExternalDeflectionLink>? = null
)
