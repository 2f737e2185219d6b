package co.lorbemex.android.clean.entity.psa

import androidx.annotation.Keep
import co.lorbemex.android.commons.libs.uson.SerializedName
import java.io.Serializable

/**
 * Wait time setting of the pre-session smart action flow.
 */
data class PreSessionSmartActionWaitTime @Keep constructor(
    @SerializedName("enabled")
    private val enabled: Boolean? = null,
    @SerializedName("threshold")
    private val threshold: Int? = null
) : Serializable
