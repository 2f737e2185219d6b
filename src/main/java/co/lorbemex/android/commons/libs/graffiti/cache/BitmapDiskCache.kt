/*
 * Writes a bitmap into the app cache directory under a file resolved from the key, using a
 * compression format that GraffitiUtil derives from the source string.
 */
package co.lorbemex.android.commons.libs.graffiti.cache

import android.content.Context
import android.graphics.Bitmap
import co.lorbemex.android.commons.libs.graffiti.GraffitiUtil

class BitmapDiskCache(
        private val context: Context?,
        private val source: String?,
        private val cacheKey: String?
) : BitmapCache {
    override fun cache(bitmap: Bitmap): Boolean {
        val compressFormat = GraffitiUtil.getCompressFormat(source ?: return false)
        val cachedFile = GraffitiUtil.resolveFile(context?.cacheDir, cacheKey, compressFormat)
        // An existing file is never overwritten and yields false; otherwise the result is
        // writeFile's, at quality 100.
        return !cachedFile.exists() && GraffitiUtil.writeFile(bitmap, cachedFile, compressFormat, 100)
    }
}
