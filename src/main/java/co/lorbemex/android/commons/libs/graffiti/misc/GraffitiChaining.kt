/*
 * Declares a fluent builder whose option setters each return the chain, so calls can be strung
 * together; only into and get end the chain and deliver the image.
 */
package co.lorbemex.android.commons.libs.graffiti.misc

import android.widget.ImageView
import androidx.annotation.DrawableRes
import co.lorbemex.android.commons.libs.graffiti.BitmapListener

interface GraffitiChaining {

    fun diskCache(flag: Boolean): GraffitiChaining

    fun memCache(flag: Boolean): GraffitiChaining

    fun radius(pixels: Int): GraffitiChaining

    fun resize(width: Int, height: Int): GraffitiChaining

    fun listener(listener: BitmapListener?): GraffitiChaining

    fun fallback(@DrawableRes resId: Int): GraffitiChaining

    fun into(imageView: ImageView)

    fun get(listener: BitmapListener)

}
