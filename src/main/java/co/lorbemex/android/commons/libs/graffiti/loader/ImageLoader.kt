package co.lorbemex.android.commons.libs.graffiti.loader

import java.io.File

/**
 * An interface to load image from various location.
 *
 * @see DiskCacheLoader
 * @see FileLoader
 * @see UriLoader
 * @see UrlLoader
 */
interface ImageLoader {

    /**
     * Loads image which is maybe in background. It's caller's responsibility to run this method in
     * background because it's network and I/O operation.
     *
     * @return The loaded image file, or null if any error occurs.
     */
    fun load(): File?

}
