/*
 * Serializable holder for optional chat styles, read from the JSON field "chat".
 */
package co.lorbemex.android.ui.domain.json

import co.lorbemex.android.commons.libs.uson.SerializedName
import co.lorbemex.android.modulemanager.common.ui.domain.ChatStyles
import java.io.Serializable

data class UjetStyles(
    @SerializedName("chat")
    val chat: ChatStyles? = null
) : Serializable
