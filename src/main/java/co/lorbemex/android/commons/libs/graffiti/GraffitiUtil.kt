/*
 * Helpers shared by the loaders and caches. They turn a source path plus resize into an MD5 cache
 * key, choose a JPEG or PNG compress format from a path or Uri, and build and write the cached
 * image file. JPEG is chosen only when the extension text contains "jpg"; everything else falls to
 * PNG.
 */
package co.lorbemex.android.commons.libs.graffiti

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap

import co.lorbemex.android.modulemanager.entrypoints.log.Logger

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal object GraffitiUtil {

    /**
     * Returns cacheKey based on the given params
     *
     * @param path image source path (file path/url)
     * @param resizeWidth if not set, add 0
     * @param resizeHeight if not set, add 0
     */
    fun getCacheKey(path: String, resizeWidth: Int, resizeHeight: Int): String {
        // Example: "a.png", 100, 50 becomes "a.png_100x50" before hashing, so each size gets its
        // own key.
        return getCacheKey(path + "_" + resizeWidth + "x" + resizeHeight)
    }

    /**
     * Returns compressFormat extracted from the url
     *
     * @param path image url
     * @return CompressFormat
     */
    fun getCompressFormat(path: String): Bitmap.CompressFormat {
        val extension = MimeTypeMap.getFileExtensionFromUrl(path)
        // A "jpeg" extension does not contain "jpg" and so yields PNG, as does a path with no
        // extension.
        return if (extension.contains("jpg")) {
            Bitmap.CompressFormat.JPEG
        } else {
            Bitmap.CompressFormat.PNG
        }
    }

    fun resolveFile(tempDir: File?, fileName: String?, compressFormat: Bitmap.CompressFormat): File {
        // Any format other than PNG gets the .jpg suffix.
        val fileNameWithExt = if (compressFormat == Bitmap.CompressFormat.PNG) "$fileName.png" else "$fileName.jpg"
        return File(tempDir, fileNameWithExt)
    }

    fun writeFile(bitmap: Bitmap, file: File, compressFormat: Bitmap.CompressFormat, quality: Int): Boolean {
        return try {
            FileOutputStream(file).use { out ->
                bitmap.compress(compressFormat, quality, out)
            }
            // true means only that no IOException was thrown while opening, compressing or
            // closing.
            Logger.d("Succeed to write a bitmap to file: %s", file.absolutePath)
            true
        } catch (e: IOException) {
            Logger.w(e, "saveTempFile failed")
            false
        }
    }

    /**
     * Returns MD5 hash string from the given input source
     *
     * @param path input source
     * @return MD5 hash string
     */
    fun getCacheKey(path: String): String {
        return try {
            val messageDigest = MessageDigest.getInstance("MD5")
            messageDigest.update(path.toByteArray())
            val digest = messageDigest.digest()
            // Each byte is masked to 0..255 and padded to two hex digits, e.g. -1 becomes "ff" and
            // 10 becomes "0a", giving a 32-character key.
            digest
                .map { (it.toInt() and 0xff).toString(16).padStart(2, '0') }
                .reduce { acc, s ->
                    acc + s
                }
        } catch (e: NoSuchAlgorithmException) {
            // The fallback key is the decimal String.hashCode, which can be negative.
            path.hashCode().toString()
        }
    }

    fun getCompressFormat(context: Context?, uri: Uri): Bitmap.CompressFormat {
        // content Uris are judged by the resolver's MIME type; with no context or an unknown type
        // the extension is null and PNG is chosen.
        return if ("content" == uri.scheme) {
            val mimeType = context?.contentResolver?.getType(uri)
            val extension: String? = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            if (extension != null && extension.contains("jpg")) {
                Bitmap.CompressFormat.JPEG
            } else {
                Bitmap.CompressFormat.PNG
            }
        } else if (uri.scheme?.startsWith("http") == true || "file" == uri.scheme) {
            getCompressFormat(uri.toString())
        } else {
            Bitmap.CompressFormat.PNG
        }
    }
}
