/*
 * Channel subtype that carries an optional list of external deflection links, read from the
 * "links" key, defaulting to null.
 */
package co.lorbemex.android.clean.entity.menu.channel

import androidx.annotation.Keep
import co.lorbemex.android.commons.domain.ExternalDeflectionLink
import co.lorbemex.android.commons.libs.uson.SerializedName
import java.io.Serializable

data class ExternalDeflectionLinks @Keep constructor(
    @SerializedName("links")
    val links: List<ExternalDeflectionLink>? = null
) : Channel(), Serializable
