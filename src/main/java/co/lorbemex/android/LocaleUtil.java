/*
 * Reads and changes the locale of a context's resources. updateLocale and updateLocaleByTag
 * compare against getCurrentLocale and touch the configuration only when the locale differs.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Locale;

public final class LocaleUtil {

    @NonNull
    public static Locale getCurrentLocale(@NonNull Context context) {
        final int sdkInt = Build.VERSION.SDK_INT;
        final Resources resources = context.getResources();
        final Configuration config = resources.getConfiguration();
        final Locale locale;

        // From API 24 the configuration holds a locale list whose first entry is the primary
        // locale; older versions have a single locale field.
        if (Build.VERSION_CODES.N <= sdkInt) {
            locale = config.getLocales().get(0);
        } else {
            locale = config.locale;
        }
        return locale;
    }

    public static boolean updateLocale(@NonNull Context context, @NonNull Locale locale) {
        final Locale currentLocale = getCurrentLocale(context);
        final boolean isDifferent = !currentLocale.equals(locale);

        if (isDifferent) {
            // A fresh Configuration with only the locale set; updateConfiguration applies it to
            // this context's resources with the current display metrics.
            final Configuration config = new Configuration();
            config.setLocale(locale);
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

            Logger2.debug("Updated locale to %s in %s", locale, context);
            return true;
        }
        return false;
    }

    public static boolean updateLocaleByTag(@NonNull Context context, @NonNull String languageTag) {
        final Locale locale = Locale.forLanguageTag(languageTag);
        if (locale == null) return false;
        return updateLocale(context, locale);
    }

}
