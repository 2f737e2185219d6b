/*
 * Decodes image files into bitmaps, optionally downsampling toward the target size in
 * DecodeOptions and rotating the result by the EXIF orientation. decode opens the file once. When
 * both resize dimensions are positive, it first probes the image bounds through that same
 * descriptor and picks a power-of-two sample size. It then decodes the pixels and applies the
 * rotation. A separate helper masks a bitmap into a rounded-corner copy.
 */
package co.lorbemex.android.commons.libs.graffiti.decoder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.media.ExifInterface
import co.lorbemex.android.commons.util.IOUtil
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

class BitmapDecoder(private val decodeOptions: DecodeOptions) {
    /**
     * Doubles the sample size while both halved dimensions, divided by it, still meet the targets;
     * e.g. 4000x3000 toward 1000x750: halves 2000x1500 pass at 1 and 2, fail at 4, so 4 is
     * returned, decoding 1000x750.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options): Int {
        var inSampleSize = 1
        val height = options.outHeight
        val width = options.outWidth

        if (height > decodeOptions.resizeHeight || width > decodeOptions.resizeWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            while (halfHeight / inSampleSize >= decodeOptions.resizeHeight &&
                    halfWidth / inSampleSize >= decodeOptions.resizeWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    private fun getOrientation(file: File): Int {
        var orientation = 0

        // A missing tag counts as normal, other orientation values leave 0 degrees, and an
        // IOException while reading EXIF also yields 0.
        try {
            when (ExifInterface(file.path).getAttribute(ExifInterface.TAG_ORIENTATION)?.toInt()
                    ?: ExifInterface.ORIENTATION_NORMAL) {
                ExifInterface.ORIENTATION_ROTATE_90 -> orientation = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> orientation = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> orientation = 270
            }
        } catch (ignored: IOException) {

        }

        return orientation
    }

    private fun rotate(file: File, bitmap: Bitmap): Bitmap {
        val degrees = getOrientation(file)
        val matrix = Matrix()

        // A nonzero angle produces a new filtered, rotated copy; otherwise the input bitmap is
        // returned as is.
        return if (degrees == 0) bitmap else
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix.apply {
                postRotate(degrees.toFloat())
            }, true)
    }

    fun decode(file: File): Bitmap? {
        val fis: FileInputStream
        try {
            fis = FileInputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }

        val fd: FileDescriptor
        try {
            fd = fis.fd
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        val options = BitmapFactory.Options().apply {
            if (decodeOptions.resizeWidth > 0 && decodeOptions.resizeHeight > 0) {
                inJustDecodeBounds = true
                // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                // pixels are allocated.
                BitmapFactory.decodeFileDescriptor(fd, null, this)
                inSampleSize = calculateInSampleSize(this)
            }

            inJustDecodeBounds = false
        }

        val bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options)

        // Closed only after the final decode because the descriptor belongs to this stream.
        IOUtil.closeQuietly(fis)

        return bitmap?.let { rotate(file, it) }
    }

    /**
     * Draws an anti-aliased rounded rectangle with radius pixels, then SRC_IN keeps source pixels
     * only inside it, leaving the corners transparent in a new ARGB_8888 bitmap.
     */
    fun getRoundedCornerBitmap(bitmap: Bitmap, pixels: Int): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val paint = Paint()

        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, pixels.toFloat(), pixels.toFloat(), paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)

        return output
    }
}
