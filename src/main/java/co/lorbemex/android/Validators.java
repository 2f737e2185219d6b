/*
 * Checks text with Android's Patterns. An email or URL must match the whole input, while
 * containsUrl accepts any text with a WEB_URL match anywhere in it.
 */
package co.lorbemex.android;

import android.util.Patterns;

import androidx.annotation.NonNull;

/**
 * The static utility methods to verify user input.
 */
public final class Validators {

    public static boolean isValidEmail(@NonNull final String input) {
        return Patterns.EMAIL_ADDRESS.matcher(input).matches();
    }

    public static boolean isValidUrl(String input) {
        return Patterns.WEB_URL.matcher(input).matches();
    }

    public static boolean containsUrl(final @NonNull String input) {
        return Patterns.WEB_URL.matcher(input).find();
    }

}
