package imagetransform

import android.graphics.Bitmap
import coil.size.Size

interface ImageTransformation {

  /**
   * Image pipelines use this key to tell transformed results apart.
   */
  val cacheKey: String

  suspend fun transform(
    bitmap: Bitmap,
    size: Size,
  ): Bitmap
}
