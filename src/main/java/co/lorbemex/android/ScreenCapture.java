/*
 * Captures the current activity window as a bitmap for a PhotoBitmapListener. A missing window or
 * root view reports onEmpty at once. On Android O and later, PixelCopy fills a new bitmap the size
 * of the root view, and the result arrives through PixelCopyListener on the given handler. Older
 * versions copy the view's drawing cache and report synchronously.
 */
package co.lorbemex.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * For capturing screenshots
 */
public final class ScreenCapture {

    public static void captureWindow(@NonNull final Activity activity,
                                     @NonNull final Handler handler,
                                     @NonNull final PhotoBitmapListener callback) {
        final Window window = activity.getWindow();
        // An activity without a window has nothing to capture.
        if (window == null) {
            callback.onEmpty();
            return;
        }
        final View mainView = window.getDecorView().getRootView();
        if (mainView == null) {
            callback.onEmpty();
            return;
        }
        final Bitmap bitmap;
        // PixelCopy needs API 26. From there, the outcome is reported later, on the handler's
        // thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bitmap = Bitmap.createBitmap(mainView.getWidth(),
                                         mainView.getHeight(),
                                         Bitmap.Config.ARGB_8888);
            try {
                PixelCopy.request(window,
                                  bitmap,
                                  new PixelCopyListener(callback, bitmap),
                                  handler);
            }
            catch (IllegalArgumentException e) {
                // When request throws, only the stack trace is printed, and the callback gets no
                // call on this path.
                e.printStackTrace();
            }
        }
        else {
            // The previous cache setting is saved so the view is left as it was found, on both
            // exit paths below.
            final boolean wasCacheEnabled = mainView.isDrawingCacheEnabled();
            mainView.setDrawingCacheEnabled(true);
            mainView.buildDrawingCache();
            // A null cache means nothing was drawn. The view is restored and the capture reports
            // empty.
            if (mainView.getDrawingCache() == null) {
                mainView.setDrawingCacheEnabled(wasCacheEnabled);
                mainView.destroyDrawingCache();
                callback.onEmpty();
                return;
            }
            // The bitmap is copied before destroyDrawingCache, because destroying the cache frees
            // the bitmap it returned.
            bitmap = Bitmap.createBitmap(mainView.getDrawingCache());
            mainView.setDrawingCacheEnabled(wasCacheEnabled);
            mainView.destroyDrawingCache();
            callback.onBitmapReady(bitmap);
        }
    }

}
