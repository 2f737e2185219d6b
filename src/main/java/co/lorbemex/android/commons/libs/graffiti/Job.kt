/*
 * Request description that Graffiti fills by chaining and Worker reads. The scalar properties
 * change only through these calls, while the two lists keep the order in which items were added.
 */
package co.lorbemex.android.commons.libs.graffiti

import co.lorbemex.android.commons.libs.graffiti.cache.BitmapCache
import co.lorbemex.android.commons.libs.graffiti.decoder.BitmapDecoder
import co.lorbemex.android.commons.libs.graffiti.loader.ImageLoader

class Job {
    /**
     * Tried in insertion order; Worker stops at the first loader whose load() is non-null.
     */
    val imageLoaders: ArrayList<ImageLoader> = ArrayList()
    /**
     * Each cache receives the finished bitmap in insertion order.
     */
    val bitmapCaches: ArrayList<BitmapCache> = ArrayList()

    var decoder: BitmapDecoder? = null; private set
    var callback: BitmapListener? = null; private set
    var cacheKey: String? = null; private set
    var radius: Int = 0; private set

    fun done(listener: BitmapListener): Job {
        this.callback = listener
        return this
    }

    fun decoder(decoder: BitmapDecoder): Job {
        this.decoder = decoder
        return this
    }

    fun loader(imageLoader: ImageLoader): Job {
        imageLoaders.add(imageLoader)
        return this
    }

    fun cache(bitmapCache: BitmapCache): Job {
        bitmapCaches.add(bitmapCache)
        return this
    }

    fun cacheKey(cacheKey: String): Job {
        this.cacheKey = cacheKey
        return this
    }

    fun radius(radius: Int): Job {
        this.radius = radius
        return this
    }
}
