package co.lorbemex.android;

import android.app.Activity;
import android.view.Surface;

/**
 * Reads the screen rotation of an activity in degrees.
 */
public final class OrientationUtils {

    private OrientationUtils() {
    }

    /**
     * Rotation of the activity's display: 0, 90, 180 or 270 degrees.
     */
    public static int getRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
