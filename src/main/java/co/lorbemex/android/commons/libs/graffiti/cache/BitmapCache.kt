/*
 * Single-method contract: act on a bitmap and report success as a Boolean.
 */
package co.lorbemex.android.commons.libs.graffiti.cache

import android.graphics.Bitmap

interface BitmapCache {
    fun cache(bitmap: Bitmap): Boolean
}
