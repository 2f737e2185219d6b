/*
 * Serializable status of one smart action type, with optional title, description and enabled flag;
 * callers treat a null enabled as disabled.
 */
package co.lorbemex.android.clean.entity.psa

import androidx.annotation.Keep
import co.lorbemex.android.commons.libs.uson.SerializedName
import java.io.Serializable

data class PreSessionSmartActionStatus @Keep constructor(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("enabled")
    val enabled: Boolean? = null
) : Serializable
