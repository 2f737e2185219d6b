package app.drawables

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.LruCache
import androidx.core.content.ContextCompat
import kotlin.LazyThreadSafetyMode

/**
 * Process-wide LRU cache of drawables loaded from resources, keyed by resource id.
 */
class DrawableCache {

    companion object {
        /**
         * Synchronized lazy init makes every caller share one instance, created on first use.
         */
        private val LAZY_INSTANCE = lazy(LazyThreadSafetyMode.SYNCHRONIZED){ DrawableCache() }

        @JvmStatic
        fun getInstance():DrawableCache{
            return LAZY_INSTANCE.value
        }
    }

    /**
     * Passed straight to LruCache; since sizeOf is not overridden, this counts entries, not bytes.
     */
    private val MAX_CACHE_SIZE = 10*1024*1024

    private val cache: LruCache<String, Any?> =
        LruCache(MAX_CACHE_SIZE)

    /**
     * Checks if drawable is in cache
     */
    private fun getCachedDrawable(resID: Int): Drawable? {
        var resource: Drawable? = null
        synchronized(cache) {

            // A non-Drawable value under the key is treated as a miss.
            val cachedDrawable = cache.get(resID.toString())?.let {
                if (it is Drawable) it
                else null
            }

            if (cachedDrawable == null) {
                resource = null
            }
            else{
                resource = cachedDrawable
            }
        }
        return resource
    }

    /**
     * Loads drawable from resources and adds it to the LRU cache unless an entry for it is already there
     * If LRU cache is full it removes the least recently used entry
     */
    private fun loadDrawable(context: Context, resID: Int): Drawable? {
        var resource: Drawable? = null
        resource = ContextCompat.getDrawable(context, resID)
        synchronized(cache) {
            // Another thread may have stored this id since the miss; the first stored drawable is
            // kept, though this call still returns its own load.
            if (cache.get(resID.toString()) == null) {
                // LruCache rejects null values, so a failed load throws here.
                cache.put(resID.toString(), resource)
            }
        }
        return resource
    }

    /**
     * Returns the shared cached instance, so any change to it affects every caller.
     */
    fun getDrawable(context: Context, resID: Int): Drawable? {
        return getCachedDrawable(resID) ?: loadDrawable(context, resID)
    }
}
