package co.lorbemex.android.commons.domain

import android.webkit.URLUtil

import co.lorbemex.android.commons.libs.uson.SerializedName

data class Image(
    @field:SerializedName("text") val text: String?,
    @field:SerializedName("file_name") private val fileName: String?,
    @field:SerializedName("url") val url: String
) {
    /**
     * The no-argument constructor leaves url empty until deserialization fills it.
     */
    constructor() : this(null, null, "")

    // Falls back to a name guessed from the URL when none was given
    fun getFileName(): String = fileName ?: URLUtil.guessFileName(url, null, null)
}
