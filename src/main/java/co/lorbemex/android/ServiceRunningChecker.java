/*
 * Tells whether a service class is running in the calling app's own process. It first matches the
 * class name against the running services, then matches that service's process name against the
 * current process name.
 */
package co.lorbemex.android;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public final class ServiceRunningChecker {

    public static boolean isServiceRunning(@NonNull Context context, @NonNull Class<?> klass) {
        final Context appContext = context.getApplicationContext();
        final ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);

        if (manager == null) {
            return false;
        }

        // Integer.MAX_VALUE asks for every running service without a cap.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (klass.getName().equals(service.service.getClassName())) {
                // If the current process name cannot be found it is null, so equals fails and the
                // result is false.
                if (service.process.equals(getCurrentProcessName(context))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            // Finds the entry whose pid matches this process; the result is null when there is
            // none.
            if (processInfos != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName;
                    }
                }
            }
        }
        return null;
    }

}
