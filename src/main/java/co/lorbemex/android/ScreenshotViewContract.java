/*
 * Screen that shows a screenshot bitmap, exposes its current and first fragments, toggles saving,
 * and supports retry and close.
 */
package co.lorbemex.android;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

public interface ScreenshotViewContract extends BaseView {

    void showImage(Bitmap screenshot);

    Fragment getCurrentFragment();

    Fragment getFirstFragment();

    void setSaveEnabled(boolean enabled);

    void onRetry();

    void close();

}
