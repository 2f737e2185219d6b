/*
 * A bitmap transformation contract that the image loader can apply and cache by key.
 */
package imagetransform

import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation

interface ImageTransformation : Transformation {

  override val cacheKey: String

  override suspend fun transform(
    bitmap: Bitmap,
    size: Size,
  ): Bitmap
}
