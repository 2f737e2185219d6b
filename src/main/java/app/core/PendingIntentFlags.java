package app.core;

import android.app.PendingIntent;
import android.os.Build;

/** Flags for building PendingIntent instances */
public final class PendingIntentFlags {
  // PendingIntent.FLAG_IMMUTABLE on API level 31 and above, otherwise no flag
  public static final int immutableFlag = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0;
}
