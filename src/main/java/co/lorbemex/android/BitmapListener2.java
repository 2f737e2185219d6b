/*
 * Callback contract with one method for a ready bitmap and one for when there is none.
 */
package co.lorbemex.android;

import android.graphics.Bitmap;

public interface BitmapListener2 {
	void onBitmapReady(Bitmap bitmap);

	void onEmpty();
}
