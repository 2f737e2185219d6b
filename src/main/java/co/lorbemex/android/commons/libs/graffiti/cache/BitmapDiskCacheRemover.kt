/*
 * Deletes the file that BitmapDiskCache resolves for the same context, source and key, using
 * identical lookup calls; the bitmap argument is unused.
 */
package co.lorbemex.android.commons.libs.graffiti.cache

import android.content.Context
import android.graphics.Bitmap
import co.lorbemex.android.commons.libs.graffiti.GraffitiUtil

class BitmapDiskCacheRemover(
        private val context: Context?,
        private val source: String?,
        private val cacheKey: String?
) : BitmapCache {
    override fun cache(bitmap: Bitmap): Boolean {
        val compressFormat = GraffitiUtil.getCompressFormat(source ?: return false)
        val cachedFile = GraffitiUtil.resolveFile(context?.cacheDir, cacheKey, compressFormat)
        // False when source is null, the file is absent, or deletion fails.
        return cachedFile.exists() && cachedFile.delete()
    }
}
