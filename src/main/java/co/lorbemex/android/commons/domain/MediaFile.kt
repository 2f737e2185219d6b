package co.lorbemex.android.commons.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

import java.io.File

/**
 * Model of a media attachment, read and written through the SerializedName keys; most setters are
 * private, so apart from status and mediaId values come only from deserialization or the two
 * factories.
 */
class MediaFile {

    @SerializedName("filename") var filename: String? = null
        private set
    /**
     * Status and mediaId stay publicly settable so an upload can advance through its stages after
     * the file is created.
     */
    @SerializedName(value = "status") var status: Status? = null

    @SerializedName("original_filename") var originalFilename: String? = null
        private set
    @SerializedName("local_id") var localId: Int? = null
        private set
    @SerializedName("media_id") var mediaId: Int? = null
    @SerializedName("thumbnail_filename") var thumbnailFilename: String? = null
        private set
    @SerializedName("thumbnail_url") var thumbnailUrl: String? = null
        private set
    @SerializedName("type") var type: Type? = null
        private set
    @SerializedName("url") var url: String? = null
        private set

    /**
     * Null when no filename is set or when the path does not point to an existing regular file,
     * for example after a directory path or a deleted download.
     */
    val file: File?
        get() {
            val filename = this.filename
            if (filename == null) {
                return null
            }
            val file = File(filename)
            return if (file.isFile) {
                file
            } else null

        }

    enum class Status {
        Selected,
        Pending,
        Uploading,
        Uploaded,
        Failed;
    }

    enum class Type {
        Photo,
        Video,
        Screenshot,
        Audio,
        Doc,
        Excel,
        PDF,
        PPT,
        Generic;
    }

    /**
     * A local file always has a filename; a remote one may have none until it is downloaded, and
     * it gets a url instead of a thumbnail.
     */
    companion object {

        /**
         * Creates local MediaFile.
         *
         * @param localId                the localId to use for the MediaFile data model
         * @param type                   the MediaFile source type
         * @param status                 the MediaFile stage status
         * @param filename               the MediaFile local filename information
         * @param originalFilename       the MediaFile original filename information
         * @param thumbnailOriginalPath  the MediaFile local thumbnail path
         * @return a MediaFile based on specified data
         */
        @JvmStatic
        fun create(
            localId: Int,
            type: Type, status: Status,
            filename: String,
            originalFilename: String?,
            thumbnailOriginalPath: String?
        ): MediaFile {
            val file = MediaFile()
            file.localId = localId
            file.type = type
            file.status = status
            file.filename = filename
            file.originalFilename = originalFilename
            // The thumbnail path is stored in thumbnailFilename, so for local files that field
            // holds a path.
            file.thumbnailFilename = thumbnailOriginalPath
            return file
        }

        /**
         * Creates remote media file
         *
         * @param localId    the localId to use for the MediaFile data model
         * @param type       a MediaFile source type
         * @param status     a MediaFile stage status
         * @param filename   a downloaded MediaFile local filename
         * @param url        a remote MediaFile url
         * @return a MediaFile model
         */
        @JvmStatic
        fun createRemote(
            localId: Int,
            type: Type,
            status: Status,
            filename: String?,
            url: String?
        ): MediaFile {
            val file = MediaFile()
            file.localId = localId
            file.type = type
            file.status = status
            file.filename = filename
            file.url = url
            return file
        }
    }

}
