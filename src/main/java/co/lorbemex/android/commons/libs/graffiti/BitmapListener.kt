package co.lorbemex.android.commons.libs.graffiti

import android.graphics.Bitmap

/**
 * Graffiti's BitmapListener
 */
interface BitmapListener {

    /**
     * Notify that it has been failed to load a bitmap
     */
    fun onFailed()

    /**
     * Notify that a bitmap has been decoded from its source.
     *
     * @param bitmap the decoded bitmap instance
     */
    fun onReady(bitmap: Bitmap)
}
