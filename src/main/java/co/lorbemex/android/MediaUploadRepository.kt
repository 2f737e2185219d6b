/*
 * Keeps the list of picked photos and videos as MediaFile references, persisted as JSON in
 * per-company SharedPreferences together with an id sequence. Most operations first call
 * loadFiles, which fills the in-memory list from preferences only while it is empty, then change
 * the list and write it back with saveFiles. Picker results and camera images are decoded
 * asynchronously with Graffiti, and their thumbnails reach ThumbnailReadyTask on the main thread.
 * Videos are added synchronously. Discarding deletes files that sit in the app cache directory and
 * updates the photo or video smart action caches.
 */
package co.lorbemex.android

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Size
import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.libs.graffiti.BitmapListener
import co.lorbemex.android.commons.libs.graffiti.Graffiti
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.commons.util.FileUtil
import co.lorbemex.android.commons.util.MainLooper
import co.lorbemex.android.data.LocalRepository
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Arrays

class MediaUploadRepository(context: Context) {

    companion object {
        // local preference keys
        private const val KEY_FILES_STORE = "co.lorbemex.android.upload.repository"
        private const val KEY_SMART_ACTION_ID_STORE = "co.lorbemex.android.upload.repository.next.id"
        private const val KEY_SESSION_ID_STORE = "co.lorbemex.android.upload.repository.session.id"
        var instanceRef: WeakReference<MediaUploadRepository>? = null

    }

    /**
     * Serializer used for both reading and writing the MediaFile array.
     */
    private val json = Uson()

    val appContext: Context

    private val repository: LocalRepository

    private val prefs: SharedPreferences

    private val agent: UjetApiClient

    /**
     * Shared in-memory list and also the lock used by loadFiles, saveFiles and findByMediaId.
     */
    val mediaFiles = ArrayList<MediaFile>()

    init {
        appContext = context.applicationContext
        val sessionKey = SessionManager.configuration.companyKey
        repository = SessionManager.getLocalRepository(context)
        agent = SessionManager.createApiClient(context)

        // The preference file name carries the company key, so each company keeps its own store; a
        // key "abc" gives "co.lorbemex.android.preferences.abc".
        prefs = context.getSharedPreferences(
                String.format("co.lorbemex.android.preferences.%s", sessionKey),
                Context.MODE_PRIVATE
        )
    }

    /**
     * reserve next unique id
     */
    val nextId: Int
        get() {
            // Every read of this property reserves a fresh id, so reading it twice uses up two
            // ids.
            var nextId: Int
            do {
                // A missing counter reads as 0, so the first id is 1; a stored 4 yields 5, and 5
                // is written back.
                nextId = prefs.getInt(KEY_SMART_ACTION_ID_STORE, 0) + 1
            } while (!prefs.edit().putInt(KEY_SMART_ACTION_ID_STORE, nextId).commit())
            return nextId
        }

    fun loadFiles() {
        synchronized(mediaFiles) {
            // Loading only into an empty list keeps unsaved in-memory entries from being
            // overwritten by the stored copy.
            if (mediaFiles.isNullOrEmpty()) {
                val files = json.fromJson<Array<MediaFile>>(
                        prefs.getString(KEY_FILES_STORE, null),
                        Array<MediaFile>::class.java)
                // A null result, for example when nothing has been stored, leaves the list empty.
                files?.let {
                    mediaFiles.addAll(listOf(*files))
                }
            }
        }
    }

    fun saveFiles() {
        synchronized(mediaFiles) {
            // An empty list removes the key instead of storing an empty array, so the next load
            // finds nothing.
            if (mediaFiles.isNullOrEmpty()) {
                prefs.edit().remove(KEY_FILES_STORE).apply()
                return
            }
            val data = json.toJson(mediaFiles.toTypedArray(), Array<MediaFile>::class.java)
            Logger2.debug(data)
            // The synchronous write is tried first; if commit reports failure, the same data is
            // queued with the asynchronous apply.
            if (!prefs.edit().putString(KEY_FILES_STORE, data).commit()) {
                prefs.edit().putString(KEY_FILES_STORE, data).apply()
            }
        }
    }

    fun countByType(type: MediaFile.Type): Int {
        // There is no loadFiles call here, so only the entries already in memory are counted.
        return ListFilter.filter(mediaFiles) { r -> r.type == type }
                .size
    }

    fun clearAll() {
        // Loading first makes sure files saved in earlier sessions are deleted too, not only the
        // ones currently in memory.
        loadFiles()
        // remove all referenced files
        for (ref in mediaFiles) {
            discardFile(ref)
        }
        // remove references
        mediaFiles.clear()
        // save to drop empty references array
        saveFiles()
        // drop media id sequence store
        prefs.edit().remove(KEY_SMART_ACTION_ID_STORE).apply()
        // drop session id
        prefs.edit().remove(KEY_SESSION_ID_STORE).apply()
    }

    internal fun findByMediaId(mediaId: Int?): MediaFile? {
        loadFiles()
        synchronized(mediaFiles) {
            for (file in mediaFiles) {
                // A null argument never matches, because entries with a null mediaId are skipped
                // and a non-null id never equals null.
                if (file.mediaId != null && file.mediaId == mediaId) {
                    return file
                }
            }
            return null
        }
    }

    internal fun removeByStatus(status: MediaFile.Status) {
        loadFiles()
        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // being walked.
        val iterator = mediaFiles.iterator()
        while (iterator.hasNext()) {
            val file = iterator.next()
            if (file.status == status) {
                // delete related files from storage
                discardFile(file)
                // remove from references list
                iterator.remove()
            }
        }
        saveFiles()
    }

    fun resolveDisplayName(uri: Uri): String? {
        var displayName: String? = null
        // handle file:// and content://
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            // For content URIs the provider is asked for the DISPLAY_NAME column; an empty cursor
            // leaves the name null.
            val meta = appContext.contentResolver.query(uri, null, null, null, null)
            try {
                if (meta != null && meta.moveToFirst()) {
                    displayName = meta.getString(meta.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } finally {
                // The cursor is closed even if reading the column throws.
                meta?.close()
            }
        }
        // Falls back to the last path segment, so "/storage/x/clip.mp4" gives "clip.mp4"; a path
        // with no slash is returned whole.
        if (displayName == null) {
            // file://
            displayName = uri.path
            val cut = displayName!!.lastIndexOf('/')
            if (cut != -1) {
                displayName = displayName.substring(cut + 1)
            }
        }

        return displayName
    }

    fun filesByStatus(status: MediaFile.Status): ArrayList<MediaFile> {
        loadFiles()
        return ListFilter.filter(mediaFiles) { r -> r.status === status }
    }

    fun filesByStatusAndType(status: MediaFile.Status, type: MediaFile.Type): ArrayList<MediaFile> {
        loadFiles()
        return ListFilter.filter(mediaFiles) { r -> r.status === status && r.type === type }
    }

    fun filesByStatuses(statuses: List<MediaFile.Status>): ArrayList<MediaFile> {
        loadFiles()
        return ListFilter.filter(mediaFiles) { r -> statuses.contains(r.status) }
    }

    internal fun filesByStatusesAndType(statuses: List<MediaFile.Status>,
                                       type: MediaFile.Type): ArrayList<MediaFile> {
        loadFiles()
        return ListFilter.filter(mediaFiles) { r -> statuses.contains(r.status) && r.type === type }
    }

    /**
     * Each status is queried separately, so a status listed twice counts its files twice; sizes
     * come from the files on disk.
     */
    fun totalFileSize(statuses: List<MediaFile.Status>): Long {
        val references = ArrayList<MediaFile>()
        for (status in statuses) {
            references.addAll(filesByStatus(status))
        }

        var size: Long = 0
        for (ref in references) {
            size += FileUtil.getFileSize(ref.filename)
        }
        return size
    }

    fun reportSmartAction(key: String, value: Int, status: String) {
        // Without an ongoing agent request the action is sent as a pre-session action with its
        // value.
        if (!repository.isOngoingSmartActionAgentRequest) {
            sendPreSessionAction(agent, repository, key, status, value)
            return
        }

        // During an ongoing agent request only the status is sent, and a "finished" status is not
        // sent at all.
        if (status != "finished") {
            sendSmartActionStatus(agent, repository, key, status)
        }
    }

    fun loadImageThumbnail(filePath: String,
                                   displayName: String?,
                                   mediaId: Int,
                                   type: MediaFile.Type,
                                   maxCount: Int,
                                   fromCamera: Boolean) {
        // present a little thumbnail
        Graffiti.with(appContext)
                .from(filePath)
                .diskCache(false)
                .resize(480, 480)
                .get(ThumbnailBitmapCallback(mediaId, maxCount, type, filePath, displayName, fromCamera))
    }

    /**
     * Fails through the callback when the path is not a regular file. An IOException is
     * printed and also reported as a failure through the callback.
     */
    fun addVideoFromFile(path: String, displayName: String?, fromCamera: Boolean, callback: TaskCallback<Int>) {

        try {
            val file = File(path)
            if (!file.isFile) {
                // given parameter doesn't exists or it is not a file
                callback.onTaskFailure()
                return
            }

            // extract frame photo as thumbnail
            val thumbnailBitmap: Bitmap?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(file, Size(960, 960), null)
            } else {
                thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(file.absolutePath, MediaStore.Video.Thumbnails.MINI_KIND)
            }
            // assign an id for request
            val mediaId = nextId

            var thumbnailPath: String? = null
            // A missing frame still adds the video, just with a null thumbnail path.
            if (thumbnailBitmap != null) {
                thumbnailPath = FileUtil.saveTempImage(appContext.cacheDir,
                        "video_tn_" + mediaId + "_", thumbnailBitmap)
                // clean up thumbnail bitmap
                thumbnailBitmap.recycle()
            } else {
                Logger2.warning("Couldn't make video thumbnail")
            }
            // create file reference and keep in list
            val reference = MediaFile.create(mediaId, MediaFile.Type.Video, MediaFile.Status.Selected,
                    path, displayName, thumbnailPath)
            SmartActionManager.addMediaToOngoingAction(MediaFile.Type.Video, fromCamera,
                    reference)

            // Loading before adding merges the stored entries in. If the entry were added to an
            // empty list first, loadFiles would later skip loading and saveFiles would drop the
            // stored entries.
            loadFiles()
            mediaFiles.add(reference)
            saveFiles()
            // report request id
            callback.onTaskSuccess(mediaId)
        } catch (e: IOException) {
            e.printStackTrace()
            callback.onTaskFailure()
        }

    }

    /**
     * Returns how many media ids were reserved. Multiple clip items take priority, then a single
     * data URI, then a "data" Bitmap extra; the actual files arrive asynchronously.
     */
    fun handlePickerResult(maxCount: Int, data: Intent?): Int {
        var remaining: Int
        if (data == null) {
            return 0
        }

        val references = ArrayList<Int>()
        val clipData = data.clipData
        // short circuit common case
        val imageUri = data.data
        val extras = data.extras
        if (clipData != null) {
            // load multiple images but never exceed allowed limit
            val statuses = Arrays.asList(MediaFile.Status.Selected,
                    MediaFile.Status.Pending)
            val existing = filesByStatusesAndType(statuses, MediaFile.Type.Photo)
            // Photos already Selected or Pending count against the limit: with maxCount 5, 2
            // existing photos and 4 clips, min(4, 3) loads 3.
            remaining = maxCount - existing.size

            // When remaining is zero or negative the loop never runs and 0 is returned.
            val count = Math.min(clipData.itemCount, remaining)
            for (i in 0 until count) {
                val mediaId = nextId
                val imageItem = clipData.getItemAt(i)
                val uri = imageItem.uri
                // Each URI is decoded to 960x960 and handed to UriPhotoReadyListener with the id
                // reserved for it.
                Graffiti.with(appContext)
                        .from(uri)
                        .diskCache(false)
                        .resize(960, 960)
                        .get(UriPhotoReadyListener(this, mediaId, uri, maxCount))
                references.add(mediaId)
            }
            return references.size
        } else if (imageUri != null) {
            val mediaId = nextId
            Graffiti.with(appContext)
                    .from(imageUri)
                    .diskCache(false)
                    .resize(960, 960)
                    .get(UriPhotoReadyListener(this, mediaId, imageUri, maxCount))
            references.add(mediaId)
            return references.size
            // short circuit Bitmap case
        } else if (extras != null) {
            val imageData = extras.get("data")
            if (imageData != null && imageData is Bitmap) {
                val mediaId = nextId
                val filePath = FileUtil.saveTempImage(appContext.cacheDir,
                        "photo_" + mediaId + "_", imageData)
                // If the bitmap cannot be saved, the screen unlock watcher is cancelled, but the
                // reserved id is still counted in the result.
                if (filePath == null) {
                    SmartActionManager.cancelScreenUnlockWatcher()
                } else {
                    // The saved bitmap goes through the same thumbnail path as a file, with
                    // fromCamera false.
                    loadImageThumbnail(filePath, null, mediaId, MediaFile.Type.Photo, maxCount, false)
                }
                references.add(mediaId)
                return references.size
            }
        }
        // wrong usage
        return 0
    }

    fun discardFile(ref: MediaFile) {
        // only remove ref files in app cache directory
        // remove media file from storage
        val cacheDir = appContext.cacheDir
        // Only files inside the app cache directory are deleted, so originals elsewhere, such as a
        // picked video, stay on disk.
        if (FileUtil.isFileInDir(ref.filename, cacheDir)) {
            FileUtil.removeFile(ref.filename)
        }
        // remove thumbnail from storage
        if (FileUtil.isFileInDir(ref.thumbnailFilename, cacheDir)) {
            FileUtil.removeFile(ref.thumbnailFilename)
        }
        // update smart action cache
        val attachment: TaskItem
        // Only Photo and Video references update a smart action cache; any other type returns
        // before anything is saved.
        when (ref.type) {
            MediaFile.Type.Photo -> {
                val cache = ServiceLocator.get(PhotoSmartAction::class.java)
                cache.addMediaFiles(listOf(ref))
                attachment = cache
            }
            MediaFile.Type.Video -> {
                val cache = ServiceLocator.get(VideoAttachments::class.java)
                // For videos this drops the attachments whose file matches this filename and
                // updates the completed flag.
                cache.addSelectedMedia(listOf(ref))
                attachment = cache
            }
            else -> return
        }
        SmartActionManager.saveSmartActionCache(attachment)
    }

    // [support-more]
    /** Discards the files of [type] that have [status] (see [discardFile]) and drops them from the list. */
    internal fun discardAll(status: MediaFile.Status, type: MediaFile.Type) {
        loadFiles()
        // Matches are copied out first, so discarding and removeAll never change the list while it
        // is being filtered.
        val files = mediaFiles.filter { it.status == status && it.type == type }
        files.forEach { discardFile(it) }
        mediaFiles.removeAll(files)
        saveFiles()
    }

    /** Discards every file of [type] (see [discardFile]) and drops them from the list. */
    internal fun discardFiles(type: MediaFile.Type) {
        loadFiles()
        val files = mediaFiles.filter { it.type == type }
        files.forEach { discardFile(it) }
        mediaFiles.removeAll(files)
        saveFiles()
    }

    /**
     * The filePath field holds the source image, and in onReady it is shadowed by the new
     * thumbnail path.
     */
    private inner class ThumbnailBitmapCallback internal constructor(private val mediaId: Int,
                                                               private val maxCount: Int,
                                                               private val type: MediaFile.Type,
                                                               private val filePath: String,
                                                               private val displayName: String?,
                                                               private val fromCamera: Boolean) : BitmapListener {

        override fun onFailed() {
            // failed
            FileUtil.removeFile(filePath)
            SmartActionManager.cancelScreenUnlockWatcher()
        }

        override fun onReady(bitmap: Bitmap) {
            // write thumbnail to temp cache
            val cacheDir = appContext.cacheDir
            // The thumbnail is written to the cache directory with a "photo_tn_<id>_" prefix.
            val filePath = FileUtil.saveTempImage(cacheDir, "photo_tn_" + mediaId + "_", bitmap)
            Logger2.debug("converted thumbnail %s", filePath)

            if (filePath == null) {
                SmartActionManager.cancelScreenUnlockWatcher()
                return
            }

            // this.filePath is the source image, while the local filePath is the thumbnail just
            // written.
            val reference = MediaFile.create(mediaId, type, MediaFile.Status.Selected, this.filePath,
                    displayName, filePath)

            // continue from ui thread
            MainLooper.post(ThumbnailReadyTask(this@MediaUploadRepository, type, maxCount,
                    reference, fromCamera))
        }
    }

}
