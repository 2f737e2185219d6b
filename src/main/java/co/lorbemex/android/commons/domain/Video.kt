package co.lorbemex.android.commons.domain

import android.webkit.URLUtil

import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * Represents a video entity
 */
data class Video(
        @SerializedName("text") val text: String?,
        @SerializedName("file_name") private val fileName: String?,
        /**
         * URL of video
         */
        @SerializedName("url") val url: String
) {

    /**
     * No-argument constructor for deserialization; url defaults to an empty string because the
     * property is non-null.
     */
    constructor() : this(null, null, "")

    /**
     * Returns the file name, guessed from the URL when none is set
     */
    fun getFileName(): String = fileName ?: URLUtil.guessFileName(url, null, null)
}
