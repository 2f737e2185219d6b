/*
 * Stores and loads bitmaps in a DiskLruCache, addressing each entry by a string derived from the
 * caller's key. Failures in every method are logged and end as a no-op, a null or false.
 */
package app

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import bo.app.o0 as DiskLruCache
import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog
import java.io.File
import java.io.IOException
import java.io.OutputStream

class DiskBitmapCache @Throws(IOException::class) constructor(directory: File, appVersion: Int, valueCount: Int, maxSize: Long) {
    private val cache: DiskLruCache = DiskLruCache.a(directory, appVersion, valueCount, maxSize)

    /**
     * Keys map through String.hashCode to a decimal string such as "-42". Distinct keys with equal
     * hashes, such as "Aa" and "BB" (both 2112), therefore share one entry.
     */
    private fun toDiskKey(key: String): String {
        return Integer.toString(key.hashCode())
    }

    fun putBitmap(key: String, bitmap: Bitmap) {
        val diskKey: String = toDiskKey(key)
        try {
            // Compresses the bitmap as PNG at quality 100 into the stream from a(0), which use
            // closes before b() is called.
            cache.a(diskKey).apply {
                a(0).use { o: OutputStream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, o)
                    o.flush()
                }
                b()
            }
        } catch (e: Throwable) {
            brazelog(BrazeLogger.Priority.E, e) {
                "Error while producing output stream or compressing bitmap for key $key diskKey $diskKey"
            }
        }
    }

    fun getBitmap(key: String): Bitmap? {
        val diskKey: String = toDiskKey(key)
        try {
            // Any Throwable raised here is logged and null is returned, and decodeStream itself
            // yields null for data it cannot decode.
            cache.b(diskKey).use { snapshot ->
                return BitmapFactory.decodeStream(snapshot.a(0))
            }
        } catch (e: Throwable) {
            brazelog(BrazeLogger.Priority.E, e) {
                "Failed to get bitmap from disk cache for key $key diskKey $diskKey"
            }
            brazelog { "Failed to load image from disk cache: $key/$diskKey" }
        }
        return null
    }

    fun containsBitmap(key: String): Boolean {
        val diskKey: String = toDiskKey(key)
        return try {
            // Only a non-null result from b counts as present, and use closes it either way.
            cache.b(diskKey).use { snapshot -> snapshot != null }
        } catch (e: Throwable) {
            brazelog(BrazeLogger.Priority.E, e) {
                "Error while retrieving disk for key $key diskKey $diskKey"
            }
            false
        }
    }
}
