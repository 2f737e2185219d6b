package co.lorbemex.android;

import java.util.Arrays;
import java.util.Locale;

/**
 * String formatting helper: formats with the first count arguments; the message names the
 * expression that must not give null.
 */
public final class FormatUtil {

    public static String format(Object[] args, int count, String format, String message) {
        String result = String.format(Locale.getDefault(), format, Arrays.copyOf(args, count));
        if (result == null) {
            throw new NullPointerException(message);
        }
        return result;
    }
}
