/*
 * Looks up an image already saved in the app cache directory and returns that file, or null if it
 * is absent. The file path comes from the cache directory, the cache key and format data derived
 * from the source string.
 */
package co.lorbemex.android.commons.libs.graffiti.loader

import android.content.Context
import co.lorbemex.android.commons.libs.graffiti.GraffitiUtil
import java.io.File

/**
 * An image loader which finds image from disk cache.
 *
 * @see ImageLoader.load
 */
internal class DiskCacheLoader(
    private val context: Context?,
    private val source: String?,
    private val cacheKey: String?
) : ImageLoader {

    override fun load(): File? {
        // A null source returns null before any path is resolved.
        val source = source ?: return null
        val formatData = GraffitiUtil.getCompressFormat(source)
        val cachedImageFile =
            GraffitiUtil.resolveFile(context?.cacheDir, cacheKey, formatData)

        return if (cachedImageFile.exists()) cachedImageFile else null
    }

}
