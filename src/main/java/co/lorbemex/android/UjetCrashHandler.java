/*
 * Handles crashes whose stack touches the co.lorbemex.android package. It records a fingerprint of
 * the crash in SharedPreferences, opens UjetRestoreActivity in a mode chosen by which service is
 * running, and then kills the process. If the same crash repeats within the time window, the
 * fingerprint is cleared and a different restore mode is used, so a crash loop does not repeat the
 * same recovery. Other crashes, and any failure while handling, go to the previous handler.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.activity.UjetRestoreActivity;
import co.lorbemex.android.service.UjetCallService;
import co.lorbemex.android.service.UjetChatService;
import co.lorbemex.android.service.UjetInAppIvrCallService;

public final class UjetCrashHandler implements Thread.UncaughtExceptionHandler {

    public final Context context;
    /**
     * The handler to delegate to; when it is null, unclaimed crashes are passed to nothing here.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final SharedPreferences prefs;

    public UjetCrashHandler(@NonNull Context context, @Nullable Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.defaultHandler = defaultHandler;
        // Mode 0 is Context.MODE_PRIVATE; this store holds only the fingerprint of the last crash.
        this.prefs = context.getSharedPreferences("co.lorbemex.android.crash", 0);
    }

    // Whether the throwable or its cause passed through one of the SDK services.
    public static boolean isServiceCrash(Throwable th) {
        // Only the throwable's own frames and its direct cause are checked, and class names must
        // match exactly. Frames from nested or anonymous classes such as UjetCallService$1
        // therefore do not count.
        if (th != null && th.getStackTrace() != null) {
            for (StackTraceElement stackTraceElement : th.getStackTrace()) {
                if (stackTraceElement.getClassName().equals(UjetCallService.class.getName())) {
                    return true;
                }
                if (stackTraceElement.getClassName().equals(UjetChatService.class.getName())) {
                    return true;
                }
                if (stackTraceElement.getClassName().equals(UjetInAppIvrCallService.class.getName())) {
                    return true;
                }
            }
        }
        if (th != null && th.getCause() != null && th.getCause().getStackTrace() != null) {
            for (StackTraceElement stackTraceElement : th.getCause().getStackTrace()) {
                if (stackTraceElement.getClassName().equals(UjetCallService.class.getName())) {
                    return true;
                }
                if (stackTraceElement.getClassName().equals(UjetChatService.class.getName())) {
                    return true;
                }
                if (stackTraceElement.getClassName().equals(UjetInAppIvrCallService.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    // Whether the same crash was already recorded within the last 15 minutes.
    public final boolean isRepeatedCrash(Throwable th) {
        // With nothing stored, the time reads 0, so the gap is far beyond the window and the crash
        // counts as new.
        long savedTime = this.prefs.getLong("time", 0);
        long currentTimeMillis = System.currentTimeMillis();
        boolean repeated = false;
        // The gap must exceed 900000 ms (15 × 60 × 1000) to count as old; a gap of exactly 900000
        // still goes on to compare details.
        if (currentTimeMillis - savedTime > 900000) {
            return false;
        }
        String savedClass = this.prefs.getString("cls", null);
        String savedMessage = this.prefs.getString("msg", null);
        int savedLine = this.prefs.getInt("st_line", 0);
        String savedFrameClass = this.prefs.getString("st_cls", null);
        String savedFrameFile = this.prefs.getString("st_file", null);
        String savedFrameMethod = this.prefs.getString("st_method", null);
        // A crash repeats only when the class name, a non-null message, and the top frame's line,
        // class, file and method all equal the stored values. A null message never matches. A top
        // frame with a null file name throws, which uncaughtException catches.
        if (th.getClass().getName().equals(savedClass) && th.getMessage() != null && th.getMessage().equals(savedMessage) && th.getStackTrace() != null && th.getStackTrace().length > 0 && th.getStackTrace()[0].getLineNumber() == savedLine && th.getStackTrace()[0].getClassName().equals(savedFrameClass) && th.getStackTrace()[0].getFileName().equals(savedFrameFile) && th.getStackTrace()[0].getMethodName().equals(savedFrameMethod)) {
            repeated = true;
        }
        return repeated;
    }

    /**
     * The restore mode follows the first running service found in the order call 1, chat 2, in-app
     * IVR 3; if none runs, the mode is 0.
     */
    public final void restore(Throwable th) {
        if (ServiceRunningChecker.isServiceRunning(this.context, UjetCallService.class)) {
            UjetRestoreActivity.startRestore(this.context, "UNCAUGHT EXCEPTION", th, 1);
        } else if (ServiceRunningChecker.isServiceRunning(this.context, UjetChatService.class)) {
            UjetRestoreActivity.startRestore(this.context, "UNCAUGHT EXCEPTION", th, 2);
        } else if (ServiceRunningChecker.isServiceRunning(this.context, UjetInAppIvrCallService.class)) {
            UjetRestoreActivity.startRestore(this.context, "UNCAUGHT EXCEPTION", th, 3);
        } else {
            UjetRestoreActivity.startRestore(this.context, "UNCAUGHT EXCEPTION", th, 0);
        }
    }

    public final void saveCrash(Throwable th) {
        String name = th.getClass().getName();
        String message = th.getMessage();
        // An empty stack trace throws here, and uncaughtException then falls back to the previous
        // handler.
        StackTraceElement stackTraceElement = th.getStackTrace()[0];
        // commit writes synchronously, so the fingerprint is stored before the process is killed;
        // an asynchronous apply might not finish in time.
        this.prefs.edit().putLong("time", System.currentTimeMillis()).putString("cls", name).putString("msg", message).putInt("st_line", stackTraceElement.getLineNumber()).putString("st_cls", stackTraceElement.getClassName()).putString("st_file", stackTraceElement.getFileName()).putString("st_method", stackTraceElement.getMethodName()).commit();
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable th) {
        boolean fromSdk = false;
        // Claims the crash when any frame of the throwable or its direct cause lies in the
        // co.lorbemex.android package.
        if (th != null && th.getStackTrace() != null) {
            for (StackTraceElement stackTraceElement : th.getStackTrace()) {
                if (stackTraceElement.getClassName().startsWith("co.lorbemex.android.")) {
                    fromSdk = true;
                    break;
                }
            }
        }
        // The cause is scanned only when the throwable's own frames did not already claim the
        // crash.
        if (!fromSdk && th != null && th.getCause() != null && th.getCause().getStackTrace() != null) {
            StackTraceElement[] causeTrace = th.getCause().getStackTrace();
            int length = causeTrace.length;
            for (int i = 0; i < length; i++) {
                if (causeTrace[i].getClassName().startsWith("co.lorbemex.android.")) {
                    fromSdk = true;
                    break;
                }
            }
        }
        if (fromSdk) {
            try {
                // Example: a crash saved at time T and the same crash at T + 10 min counts as a
                // repeat, so the prefs are cleared and mode 5 or 4 opens. A third crash at T + 11
                // min finds no saved time, so it is saved and restored as new.
                if (isRepeatedCrash(th)) {
                    this.prefs.edit().clear().commit();
                    if (isServiceCrash(th)) {
                        UjetRestoreActivity.startRestore(this.context, "UNCAUGHT EXCEPTION 2", th, 5);
                    } else {
                        UjetRestoreActivity.startRestore(this.context, "UNCAUGHT EXCEPTION 2", th, 4);
                    }
                } else {
                    saveCrash(th);
                    restore(th);
                }
                // Ends the process after restoring. System.exit(10) runs only if killProcess has
                // not already stopped it, and the previous handler is not called on this path.
                Process.killProcess(Process.myPid());
                System.exit(10);
            } catch (Exception e) {
                // Any exception while checking, saving or restoring hands the crash to the
                // previous handler instead.
                Thread.UncaughtExceptionHandler handler = this.defaultHandler;
                if (handler != null) {
                    handler.uncaughtException(thread, th);
                }
            }
        } else {
            Thread.UncaughtExceptionHandler handler = this.defaultHandler;
            if (handler != null) {
                handler.uncaughtException(thread, th);
            }
        }
    }
}
