/*
 * ImageView helpers that make the view visible and load a URL through Graffiti with a corner
 * radius, or fall back when the URL is missing to a tinted default drawable, a given visibility or
 * an error callback. loadRemoteImage instead rounds the decoded bitmap itself and reports the
 * outcome through callbacks.
 */
package co.lorbemex.android.commons.extensions

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import co.lorbemex.android.commons.libs.graffiti.BitmapListener
import co.lorbemex.android.commons.libs.graffiti.Graffiti

internal fun ImageView.loadOrSetDefault(
  url: String?,
  @DrawableRes defaultImageRes: Int,
  @ColorInt defaultImageTintColor: Int,
  radius: Int = 0
) {
  visibility = View.VISIBLE
  // An empty string counts as missing here, unlike in loadOrSetVisibility, which only checks for
  // null.
  if (url.isNullOrEmpty()) {
    setImageResource(defaultImageRes)
    // The tint stays on the view after this call; a later remote image load clears it.
    colorFilter =
      BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
        defaultImageTintColor,
        BlendModeCompat.SRC_IN
      )
  } else {
    colorFilter = null
    Graffiti.with(context)
      .from(url)
      .radius(radius)
      .into(this)
  }
}

internal fun ImageView.loadOrSetInvisible(url: String?, radius: Int = 0) {
  loadOrSetVisibility(url = url, visibility = View.INVISIBLE, radius = radius)
}

internal fun ImageView.loadOrSetVisibility(
  url: String?,
  visibility: Int,
  radius: Int = 0
) {
  if (url == null) {
    this.visibility = visibility
  } else {
    this.visibility = View.VISIBLE
    Graffiti.with(context)
      .from(url)
      .radius(radius)
      .into(this)
  }
}

internal fun ImageView.loadRemoteImage(
  imageUrl: String?,
  radius: Float = 0f,
  onSuccess: (Bitmap) -> Unit = {},
  onError: () -> Unit = {}
) {
  // A null URL reports an error at once, without a load attempt and without changing the view.
  if (imageUrl == null) {
    onError()
  } else {
    Graffiti.with(context).from(imageUrl)
      .listener(object : BitmapListener {
        override fun onReady(bitmap: Bitmap) {
          // The drawable is rounded here by cornerRadius rather than by Graffiti's radius, and
          // onSuccess receives the unrounded bitmap.
          val roundedBitmapDrawable =
            RoundedBitmapDrawableFactory.create(context.resources, bitmap).apply {
              cornerRadius = radius
              setAntiAlias(true)
              isFilterBitmap = true
            }
          setImageDrawable(roundedBitmapDrawable)
          onSuccess(bitmap)
        }

        override fun onFailed() {
          onError()
        }
      })
      .into(this)
  }
}
