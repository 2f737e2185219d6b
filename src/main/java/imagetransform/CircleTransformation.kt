/*
 * Crops a bitmap to a centred circle for the image loader. The result is a square whose side is
 * the source's shorter edge. The requested size is not used. Every instance has the same cache key
 * and counts as equal, so the loader treats them all as one transformation.
 */
package imagetransform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import coil.size.Size

class CircleTransformation : ImageTransformation {
  private val className = CircleTransformation::class.java.name

  override val cacheKey: String
    get() = className

  override fun equals(other: Any?): Boolean {
    return other is CircleTransformation
  }

  override fun hashCode(): Int {
    return CircleTransformation::class.java.hashCode()
  }

  override suspend fun transform(
    bitmap: Bitmap,
    size: Size,
  ): Bitmap {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    val shortEdge: Int = Math.min(bitmap.width, bitmap.height)
    val radius: Float = (shortEdge / 2f)
    // When the source reports no config, the output falls back to ARGB_8888.
    val output: Bitmap = Bitmap.createBitmap(shortEdge, shortEdge, bitmap.config ?: Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    canvas.drawCircle(radius, radius, radius, paint)
    // The circle drawn first acts as a mask. SRC_IN keeps bitmap pixels only where that circle is
    // opaque.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    // The offsets centre the source, so the longer side is cropped evenly. For example, 200x100
    // gives a radius of 50, diffX of -50 and diffY of 0.
    val diffX: Float = radius - bitmap.width / 2f
    val diffY: Float = radius - bitmap.height / 2f
    canvas.drawBitmap(bitmap, diffX, diffY, paint)
    return output
  }
}
