package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName
import java.io.Serializable

/** A photo or video of a smart action, by its local file path. */
internal class Attachment(
    @SerializedName("file")
    var file: String? = null
) : Serializable
