/*
 * Holds the target resize size; BitmapDecoder downsamples only when both are positive.
 */
package co.lorbemex.android.commons.libs.graffiti.decoder

class DecodeOptions {
    var resizeWidth = 0
        private set
    var resizeHeight = 0
        private set
    fun setResize(width: Int, height: Int) {
        resizeWidth = width
        resizeHeight = height
    }
}
