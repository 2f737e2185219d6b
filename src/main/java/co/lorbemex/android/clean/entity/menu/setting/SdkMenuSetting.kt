package co.lorbemex.android.clean.entity.menu.setting

import androidx.annotation.Keep
import co.lorbemex.android.clean.entity.psa.PreSessionSmartActionSetting
import co.lorbemex.android.commons.libs.uson.SerializedName
import java.io.Serializable

/**
 * This class defines known SDK settings and its possible values.
 */
data class SdkMenuSetting @Keep constructor(
    @SerializedName("skip_enabled")
    private val skipEnabled: Boolean? = null,
    @SerializedName("pre_session_smart_action")
    val preSessionSmartAction: PreSessionSmartActionSetting? = null
) : Serializable
