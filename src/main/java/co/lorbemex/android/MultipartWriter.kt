/*
 * Streams a multipart/form-data request body onto an HttpURLConnection, one part per write call.
 * The constructor sets up the connection and opens its output stream. Header text goes through a
 * PrintWriter over that stream, while file bytes are copied straight to the raw stream, so the
 * writer must be flushed before each raw copy. Calls must come in order: any number of write
 * calls, then finish once.
 */
package co.lorbemex.android

import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.HttpURLConnection

class MultipartWriter @JvmOverloads @Throws(IOException::class) constructor(
    connection: HttpURLConnection,
    charset: String
) {
    /**
     * The boundary used to separate parts.
     */
    val boundary: String = "===" + System.currentTimeMillis() + "==="

    val writer: PrintWriter

    val outputStream: OutputStream

    init {
        // Prepares the connection for a multipart/form-data upload
        connection.useCaches = false
        connection.doOutput = true
        connection.doInput = true
        // Headers must be set before outputStream is read, because getting the stream connects,
        // and HttpURLConnection rejects request properties after that.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        outputStream = connection.outputStream
        // Autoflush applies only to println, printf and format, so the append calls below depend
        // on the explicit flushes.
        writer = PrintWriter(OutputStreamWriter(outputStream, charset), true)
    }

    /**
     * Writes the closing boundary and closes the writer.
     */
    fun finish() {
        // Closing the writer also closes the connection's output stream, so no part can be written
        // after this.
        writer.append("--" + boundary + "--").append("\r\n").close()
    }

    @Throws(IOException::class)
    fun write(value: MediaUpload) {
        if (value.hasFile) {
            val filename = value.fallbackName
            val actualFileName = value.fileName
            val mimeType = value.mimeType
            val fileToUpload = value.file
            writer.append("--" + boundary).append("\r\n")
            writer.append(
                "Content-Disposition: form-data; name=\""
                        + filename + "\"; filename=\"" + actualFileName + "\""
            )
                .append("\r\n")
            writer.append(
                "Content-Type: " + mimeType
            ).append("\r\n")
            writer.append("Content-Transfer-Encoding: binary").append("\r\n")
            writer.append("\r\n")
            // This flush puts the part headers on the stream ahead of the file bytes, which bypass
            // the writer.
            writer.flush()
            // The file is copied in 4096-byte chunks, and use closes it even if the copy throws.
            FileInputStream(fileToUpload).use { inputStream ->
                inputStream.copyTo(outputStream, 4096)
            }
            outputStream.flush()
            writer.append("\r\n")
            writer.flush()
        } else {
            // A part without a file is a plain form field, named by title, with description as its
            // value.
            val fieldName = value.title
            val fieldValue = value.description
            writer.append("--" + boundary).append("\r\n")
            writer.append(
                "Content-Disposition: form-data; name=\"$fieldName\""
            )
                .append("\r\n")
            writer.append("\r\n")
            writer.append(fieldValue).append("\r\n")
            writer.flush()
        }
    }


}
