/*
 * Models a serialized document attachment and derives its file name and media type; the
 * no-argument constructor leaves every field null except url, which becomes an empty string.
 */
package co.lorbemex.android.commons.domain

import android.webkit.MimeTypeMap
import android.webkit.URLUtil

import co.lorbemex.android.commons.libs.uson.SerializedName

import java.util.Locale

data class Document(
    @field:SerializedName("text") val text: String?,
    @field:SerializedName("file_name") private val fileName: String?,
    @field:SerializedName("type") val type: String?,
    @field:SerializedName("url") val url: String
) {
    constructor() : this(null, null, null, "")

    // Falls back to a name guessed from the URL when none was given
    fun getFileName(): String = fileName ?: URLUtil.guessFileName(url, null, null)

    /**
     * Only a null type falls through to the URL extension; for example a URL ending in notes.DOCX
     * lowercases to docx and gives Doc.
     */
    val fileType: MediaFile.Type
        get() = type
            ?.let { t ->
                try {
                    // valueOf matches names exactly and case-sensitively, so any unmatched type
                    // string gives Generic without consulting the URL.
                    MediaFile.Type.valueOf(t)
                } catch (e: IllegalArgumentException) {
                    MediaFile.Type.Generic
                }
            }
            ?: when (MimeTypeMap.getFileExtensionFromUrl(url).lowercase(Locale.getDefault())) {
                "pdf" -> MediaFile.Type.PDF
                "xls", "xlsx" -> MediaFile.Type.Excel
                "doc", "docx" -> MediaFile.Type.Doc
                "ppt", "pptx" -> MediaFile.Type.PPT
                "mp3" -> MediaFile.Type.Audio
                else -> MediaFile.Type.Generic
            }
}
