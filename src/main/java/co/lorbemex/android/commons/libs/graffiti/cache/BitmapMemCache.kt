/*
 * Keeps bitmaps in one process-wide LRU cache shared by every instance; instances only insert
 * under their own key, while companion functions read, remove and clear, each under a shared
 * read-write lock.
 */
package co.lorbemex.android.commons.libs.graffiti.cache

import android.graphics.Bitmap
import android.util.LruCache
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class BitmapMemCache(private val cacheKey: String) : BitmapCache {
    override fun cache(bitmap: Bitmap): Boolean {
        lock.write { LRU_CACHE.put(cacheKey, bitmap) }

        return true
    }

    companion object {
        /**
         * Budget in KiB is one eighth of the heap limit, e.g. a 256 MiB max heap gives 262144 KiB
         * and a 32768 KiB cache.
         */
        private val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        private val cacheSize = maxMemory / 8

        private val LRU_CACHE = object : LruCache<String, Bitmap>(cacheSize) {
            // Entries are weighed in KiB to match the budget's unit.
            override fun sizeOf(key: String?, bitmap: Bitmap): Int = bitmap.byteCount / 1024
        }

        private val lock = ReentrantReadWriteLock()

        fun remove(cacheKey: String): Bitmap? = lock.write { LRU_CACHE.remove(cacheKey) }

        fun clear() = lock.write { LRU_CACHE.evictAll() }

        fun getCache(cacheKey: String): Bitmap? = lock.read { LRU_CACHE[cacheKey] }
    }
}
