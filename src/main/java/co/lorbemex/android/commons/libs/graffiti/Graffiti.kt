/*
 * Collects an image request through chained calls and hands it to Worker as a Job. Graffiti.with
 * picks a real instance or BrokenGraffiti; from() and the option calls store into mutable fields.
 * get() or into() reads all of those fields at that moment to build the cache key, loaders,
 * decoder and caches. A memory-cache hit is answered at once on the calling thread; otherwise the
 * Job tries the disk cache before the source and passes the result to one memory and one disk
 * cache object.
 */
package co.lorbemex.android.commons.libs.graffiti

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat

import co.lorbemex.android.commons.libs.graffiti.cache.BitmapCache
import co.lorbemex.android.commons.libs.graffiti.cache.BitmapDiskCache
import co.lorbemex.android.commons.libs.graffiti.cache.BitmapDiskCacheRemover
import co.lorbemex.android.commons.libs.graffiti.cache.BitmapMemCache
import co.lorbemex.android.commons.libs.graffiti.cache.BitmapMemCacheRemover
import co.lorbemex.android.commons.libs.graffiti.decoder.BitmapDecoder
import co.lorbemex.android.commons.libs.graffiti.decoder.DecodeOptions
import co.lorbemex.android.commons.libs.graffiti.loader.DiskCacheLoader
import co.lorbemex.android.commons.libs.graffiti.loader.FileLoader
import co.lorbemex.android.commons.libs.graffiti.loader.ImageLoader
import co.lorbemex.android.commons.libs.graffiti.loader.UriLoader
import co.lorbemex.android.commons.libs.graffiti.loader.UrlLoader
import co.lorbemex.android.commons.libs.graffiti.misc.GraffitiChaining
import co.lorbemex.android.commons.libs.graffiti.misc.GraffitiSource

/**
 * Graffiti is a simple image loading library.
 *
 * Note: This class and the chained methods are not thread-safe.
 * Chained methods have to have been called from the local thread.
 *
 * There are two chain methods:
 *
 *  1. Start chain method: return a GraffitiSource object to configure a source location.
 *  2. Options chain method: return a GraffitiChaining object for configuring more options.
 */
open class Graffiti private constructor(private val context: Context?) : GraffitiSource, GraffitiChaining {

    /**
     * Null only for the no-argument constructor, and the fallback drawable in
     * ImageViewBitmapSetter needs it.
     */
    private val resources: Resources? = context?.resources

    private val decodeOptions = DecodeOptions()

    private var useMemCache = true
    private var useDiskCache = true

    private var source: String? = null
    private var sourceUri: Uri? = null
    private var listener: BitmapListener? = null

    /**
     * Zero means no fallback drawable is shown on failure.
     */
    private var fallbackResId: Int = 0

    private var radius: Int = 0

    /**
     * Builds an instance with no context, as BrokenGraffiti does, so the fallback is never
     * applied.
     */
    constructor() : this(null)

    override fun get(listener: BitmapListener) {
        enqueue(listener)
    }

    override fun into(imageView: ImageView) {
        enqueue(ImageViewBitmapSetter(imageView))
    }

    override fun resize(width: Int, height: Int): GraffitiChaining {
        decodeOptions.setResize(width, height)
        return this
    }

    override fun listener(listener: BitmapListener?): GraffitiChaining {
        this.listener = listener
        return this
    }

    override fun diskCache(useDiskCache: Boolean): GraffitiChaining {
        this.useDiskCache = useDiskCache
        return this
    }

    override fun memCache(useMemCache: Boolean): GraffitiChaining {
        this.useMemCache = useMemCache
        return this
    }

    override fun radius(radius: Int): GraffitiChaining {
        this.radius = radius
        return this
    }

    override fun fallback(fallbackResId: Int): GraffitiChaining {
        this.fallbackResId = fallbackResId
        return this
    }

    override fun from(sourceUri: Uri?): GraffitiChaining {
        this.sourceUri = sourceUri
        return this
    }

    override fun from(source: String?): GraffitiChaining {
        this.source = source
        return this
    }

    /**
     * Reads fallbackResId when the failure arrives. With no fallback or no context the ImageView
     * keeps whatever it already showed.
     */
    private inner class ImageViewBitmapSetter(private val imageView: ImageView) : BitmapListener {
        override fun onFailed() {
            if (fallbackResId != 0 && resources != null && context != null) {
                val fallbackDrawable = ResourcesCompat.getDrawable(resources, fallbackResId, context.theme)
                imageView.setImageDrawable(fallbackDrawable)
            }
        }

        override fun onReady(bitmap: Bitmap) {
            imageView.setImageBitmap(bitmap)
        }
    }

    /**
     * Fans one result out to every listener in list order: enqueue puts the listener() one first
     * and the one passed to get() or into() second.
     */
    private class BitmapListenerCaller(private val listeners: List<BitmapListener>) : BitmapListener {

        override fun onFailed() {
            for (listener in listeners) {
                listener.onFailed()
            }
        }

        override fun onReady(bitmap: Bitmap) {
            for (listener in listeners) {
                listener.onReady(bitmap)
            }
        }
    }

    private fun enqueue(listener: BitmapListener) {
        val cacheKey = cacheKey

        // A hit skips Worker entirely and calls the listeners synchronously on the current thread.
        val cachedBitmap = BitmapMemCache.getCache(cacheKey)
        if (cachedBitmap != null) {
            BitmapListenerCaller(listOfNotNull(this.listener, listener)).onReady(cachedBitmap)
            return
        }

        // Null only when neither source nor sourceUri is set, and the request is then dropped with
        // no onFailed.
        val imageLoader = getImageLoader(cacheKey) ?: return

        val memCache = getMemCache(cacheKey)
        val diskCache = getDiskCache(cacheKey)

        // Loader order matters: Worker uses the first loader whose load() is non-null, so a
        // disk-cached copy is used before fetching the source again.
        val job = Job()
            .cacheKey(cacheKey)
            .loader(DiskCacheLoader(context, source, cacheKey))
            .loader(imageLoader)
            .decoder(BitmapDecoder(decodeOptions))
            .cache(memCache)
            .cache(diskCache)
            .radius(this.radius)
            .done(BitmapListenerCaller(listOfNotNull(this.listener, listener)))

        Worker.enqueue(job)
    }

    private fun getMemCache(cacheKey: String): BitmapCache {
        // With caching off the Remover variant is passed instead, so the Job still holds one cache
        // object of each kind.
        return if (useMemCache) BitmapMemCache(cacheKey) else BitmapMemCacheRemover(cacheKey)
    }

    private fun getDiskCache(cacheKey: String): BitmapCache {
        return if (useDiskCache) BitmapDiskCache(context, source, cacheKey) else BitmapDiskCacheRemover(context, source, cacheKey)
    }

    private val cacheKey: String
        get() {
            val resizeWidth = decodeOptions.resizeWidth
            val resizeHeight = decodeOptions.resizeHeight

            // source wins over sourceUri here, and if both are null the string "null" is hashed.
            // Example: source "a.png" with resize 100x50 hashes "a.png_100x50", while a resize
            // with a zero side hashes just "a.png".
            val source = this.source ?: "$sourceUri"
            return if (resizeHeight > 0 && resizeWidth > 0) {
                GraffitiUtil.getCacheKey(source, resizeWidth, resizeHeight)
            } else {
                GraffitiUtil.getCacheKey(source)
            }
        }

    private fun getImageLoader(cacheKey: String): ImageLoader? {
        val sourceUri = sourceUri
        // Here sourceUri takes priority over source.
        return if (sourceUri != null) {
            UriLoader(context, sourceUri, cacheKey)
        } else {
            val source = source
            // The "http" prefix also matches "https"; any other string is treated as a local file
            // path.
            if (source != null && source.startsWith("http")) {
                UrlLoader(context, this.source, cacheKey)
            } else {
                val file = this.source ?: return null
                FileLoader(file)
            }
        }
    }

    companion object {
        /**
         * Start building a Graffiti image request.
         *
         * @param context the context instance
         * @return sourceable
         */
        @JvmStatic
        fun with(context: Context?): GraffitiSource {
            return context?.let { Graffiti(it) } ?: BrokenGraffiti()
        }
    }
}
