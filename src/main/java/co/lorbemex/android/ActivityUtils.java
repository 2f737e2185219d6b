package co.lorbemex.android;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * Helper class for Activity operations.
 */
public final class ActivityUtils {

    /**
     * Closes the activity and removes its task from recents.
     *
     * @param activity the activity to close
     */
    public static void closeTask(@NonNull Activity activity) {
        activity.finishAndRemoveTask();
    }

    /**
     * Below API 27 only the window flags take effect; from API 27 the activity methods are also
     * called because those flags are deprecated there.
     */
    public static void showOverLockScreen(@NonNull Activity activity) {
        // Shows the Activity in front of the system lock screen and turns the screen on.
        activity.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true);
            activity.setTurnScreenOn(true);
        }
    }

    public static void applyStatusBarColor(Activity activity, int statusBarColor) {
        // setStatusBarColor needs API 21 or higher.
        activity.getWindow().setStatusBarColor(statusBarColor);
    }
}
