/*
 * Offers stateless file helpers: copying an InputStream into a file, checking whether a path is a
 * regular file, its size and whether it lies in a directory, deleting a file, converting bytes to
 * megabytes, and writing a Bitmap to a JPEG temp file. Helpers taking a path string return false
 * or -1 for null instead of throwing, and copyInputStreamToFile is the only one declared to throw
 * IOException.
 */
package co.lorbemex.android.commons.util

import android.graphics.Bitmap

import co.lorbemex.android.modulemanager.entrypoints.log.Logger

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

@SuppressWarnings("IOStreamConstructor")
object FileUtil {
    @Throws(IOException::class)
    @JvmStatic
    fun copyInputStreamToFile(input: InputStream, file: File) {
        val out = FileOutputStream(file)
        try {
            val buf = ByteArray(1024)
            var read: Int
            while (true) {
                read = input.read(buf)
                // read returns -1 at end of stream; a 0 result also ends the copy.
                if (read <= 0) break
                out.write(buf, 0, read)
            }
            out.close()

        } catch (e: IOException) {
            // A failed copy removes the partial file before rethrowing, and a failed delete is
            // only logged.
            if (!file.delete()) {
                Logger.d("Failed to delete %s", file.absolutePath)
            }
            throw e
        }

        // The input is closed only after a successful copy; when an exception is thrown it stays
        // open for the caller.
        input.close()
    }

    @JvmStatic
    fun exists(path: String?): Boolean {
        if (path == null) return false
        val file = File(path)
        // isFile is false for directories and missing paths, so only regular files count.
        return file.isFile
    }

    @JvmStatic
    fun getFileSize(path: String?): Long {
        if (path == null) return -1
        val file = File(path)
        if (file.isFile) {
            Logger.d("delete [%s]", file.absolutePath)
            return file.length()
        }
        // -1 covers a null path, a missing file and a directory alike.
        return -1
    }

    @JvmStatic
    fun getFileSizeInMB(size: Long): Double {
        val million = 1000000 // 1MB
        // Uses decimal megabytes rounded to one place: 2,345,678 bytes gives 2.345678, times 10 is
        // 23.45678, which rounds to 23 and so to 2.3.
        return Math.round(size.toDouble() / million * 10).toDouble() / 10.0
    }

    @JvmStatic
    fun isFileInDir(path: String?, dir: File?): Boolean {
        if (path == null || dir == null) return false
        val file = File(path)
        if (dir.isDirectory && file.exists() && file.isFile) {
            // Membership is a plain substring check of the directory's absolute path inside the
            // file's absolute path.
            return file.absolutePath.contains(dir.absolutePath)
        }
        return false
    }

    @JvmStatic
    fun removeFile(path: String?): Boolean {
        if (path == null) return false
        val file = File(path)
        if (file.isFile) {
            Logger.d("Delete file %s", file.absolutePath)
            return file.delete()
        }
        return false
    }

    @JvmStatic
    fun saveTempImage(dir: File?, prefix: String?, bitmap: Bitmap): String? {
        var fos: FileOutputStream? = null
        var imageFile: File?
        try {
            // A null dir makes createTempFile use the default temporary directory, and the name
            // gets a generated part between prefix and .jpg.
            imageFile = File.createTempFile(
                prefix,  /* prefix */
                ".jpg",  /* suffix */
                dir /* directory */
            )

            fos = FileOutputStream(imageFile)
            val format = Bitmap.CompressFormat.JPEG
            bitmap.compress(format, 85, fos)
            fos.flush()
            return imageFile.absolutePath
        } catch (e: IOException) {
            Logger.w(e, "Failed to save a temp image file")
        } catch (e: IllegalStateException) {
            Logger.w(e, "Failed to save a temp image file")
        } finally {
            // Runs on success and on failure, so the stream is closed before the path or null is
            // returned.
            IOUtil.closeQuietly(fos)
        }

        return null
    }
}
