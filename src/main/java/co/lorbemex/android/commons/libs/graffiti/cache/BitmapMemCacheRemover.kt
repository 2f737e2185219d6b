/*
 * Evicts its key from the shared BitmapMemCache, ignoring the bitmap and always returning true.
 */
package co.lorbemex.android.commons.libs.graffiti.cache

import android.graphics.Bitmap

class BitmapMemCacheRemover(private val cacheKey: String) : BitmapCache {
    override fun cache(bitmap: Bitmap): Boolean {
        BitmapMemCache.remove(cacheKey)

        return true
    }
}
