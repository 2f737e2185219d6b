package co.lorbemex.android.commons.libs.graffiti.loader

import android.content.Context
import android.net.Uri
import co.lorbemex.android.commons.libs.graffiti.GraffitiUtil
import co.lorbemex.android.commons.util.FileUtil
import java.io.File
import java.io.IOException

/**
 * An image loader which loads image by URI. Under the hood it uses [ContentResolver] to load image
 * from disk.
 *
 * @see ImageLoader.load
 */
internal class UriLoader(
    private val context: Context?,
    private val uri: Uri,
    private val cacheKey: String?
) : ImageLoader {

    override fun load(): File? {
        val formatData = GraffitiUtil.getCompressFormat(context, uri)
        val cacheFile = GraffitiUtil.resolveFile(context?.cacheDir, cacheKey, formatData)

        // A null context, content resolver or stream skips the copy without an error. The result
        // then depends only on whether the cache file already existed.
        try {
            context?.contentResolver?.openInputStream(uri)?.use { inputStream ->
                FileUtil.copyInputStreamToFile(inputStream, cacheFile)
            }
        } catch (exception: IOException) {
            // A failed copy does not stop the method. A cache file left by an earlier load, or a
            // partly written one, can still be returned below.
            exception.printStackTrace()
        }

        // This checks existence rather than the outcome of the copy, so a stale file can satisfy
        // it.
        return if (cacheFile.exists()) cacheFile else null
    }

}
