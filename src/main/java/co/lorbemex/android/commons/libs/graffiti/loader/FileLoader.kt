package co.lorbemex.android.commons.libs.graffiti.loader

import java.io.File

/**
 * An image loader which finds image from local file system.
 *
 * @see ImageLoader.load
 */
internal class FileLoader(private val path: String) : ImageLoader {

    override fun load(): File? {
        // No I/O is done beyond the existence check, and a directory at this path would also be
        // returned.
        val imageFile = File(path)
        return if (imageFile.exists()) imageFile else null
    }

}
