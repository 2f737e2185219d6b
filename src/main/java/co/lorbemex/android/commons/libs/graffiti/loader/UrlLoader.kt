/*
 * Downloads an image from an HTTP URL into a file under the app cache directory and returns that
 * file. The connection is wrapped by Firebase Performance instrumentation and the response body is
 * copied to the cache file. The connection is disconnected whether the copy succeeds or fails.
 */
package co.lorbemex.android.commons.libs.graffiti.loader

import android.content.Context
import co.lorbemex.android.commons.libs.graffiti.GraffitiUtil
import co.lorbemex.android.commons.util.FileUtil
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * An image loader which loads image from HTTP URL connection.
 *
 * @see ImageLoader.load
 */
internal class UrlLoader(
    private val context: Context?,
    private val urlString: String?,
    private val cacheKey: String?
) : ImageLoader {

    override fun load(): File? {
        val urlString = urlString ?: return null
        val formatData = GraffitiUtil.getCompressFormat(urlString)
        val cacheFile = GraffitiUtil.resolveFile(context?.cacheDir, cacheKey, formatData)

        var urlConnection: HttpURLConnection? = null
        return try {
            val url = URL(urlString)
            urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            urlConnection.inputStream.use {
                FileUtil.copyInputStreamToFile(it, cacheFile)
            }
            if (cacheFile.exists()) cacheFile else null
        } catch (exception: IOException) {
            exception.printStackTrace()
            null
        } finally {
            // Runs on success and failure alike; urlConnection stays null if URL parsing or
            // opening the connection threw first.
            urlConnection?.disconnect()
        }
    }

}
