/*
 * Forwards a PixelCopy result. On PixelCopy.SUCCESS, the bitmap given at construction goes to
 * onBitmapReady. Any other result calls onEmpty.
 */
package co.lorbemex.android;

import android.graphics.Bitmap;
import android.view.PixelCopy;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {

    public final BitmapListener2 callback;
    public final Bitmap bitmap;

    public PixelCopyListener(final PhotoBitmapListener callback, final Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final void onPixelCopyFinished(final int copyResult) {
        if (copyResult == PixelCopy.SUCCESS) {
            callback.onBitmapReady(bitmap);
        }
        else {
            callback.onEmpty();
        }
    }
}
