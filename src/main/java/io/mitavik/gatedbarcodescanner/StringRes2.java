/*
 * Re-exports each listed string resource id as a public static int under the same name as its
 * resource, so code elsewhere reads it as, for example, StringRes2.gpk_1001_header. The StringRes
 * annotation lets lint check that these ints are passed where string ids are expected.
 */
package io.mitavik.gatedbarcodescanner;

import androidx.annotation.StringRes;

/**
 * Holds the string ids of the gated-parking (ticket takeover, GPK-*) and missing-payment (MD-*)
 * error texts, so other modules can use them without referencing this module's R class.
 */
public final class StringRes2 {
    @StringRes public static final int gpk_1000_button_positive = R.string.gpk_1000_button_positive;
    @StringRes public static final int gpk_1001_header = R.string.gpk_1001_header;
    @StringRes public static final int gpk_1001_body = R.string.gpk_1001_body;
    @StringRes public static final int gpk_1001_button_positive = R.string.gpk_1001_button_positive;
    @StringRes public static final int gpk_1001_button_negative = R.string.gpk_1001_button_negative;
    @StringRes public static final int gpk_1002_header = R.string.gpk_1002_header;
    @StringRes public static final int gpk_1002_body = R.string.gpk_1002_body;
    @StringRes public static final int gpk_1002_button_positive = R.string.gpk_1002_button_positive;
    @StringRes public static final int gpk_1002_button_negative = R.string.gpk_1002_button_negative;
    /**
     * The 1006 and 1007 entries define no negative-button text, unlike 1001, 1002 and 1010.
     */
    @StringRes public static final int gpk_1006_header = R.string.gpk_1006_header;
    @StringRes public static final int gpk_1006_body = R.string.gpk_1006_body;
    @StringRes public static final int gpk_1006_button_positive = R.string.gpk_1006_button_positive;
    @StringRes public static final int gpk_1007_header = R.string.gpk_1007_header;
    @StringRes public static final int gpk_1007_body = R.string.gpk_1007_body;
    @StringRes public static final int gpk_1007_button_positive = R.string.gpk_1007_button_positive;
    @StringRes public static final int gpk_1010_header = R.string.gpk_1010_header;
    @StringRes public static final int gpk_1010_body = R.string.gpk_1010_body;
    @StringRes public static final int gpk_1010_button_positive = R.string.gpk_1010_button_positive;
    @StringRes public static final int gpk_1010_button_negative = R.string.gpk_1010_button_negative;
    /**
     * The MD entries follow the same header, body, positive and negative naming as the GPK ones.
     */
    @StringRes public static final int md_1001_header = R.string.md_1001_header;
    @StringRes public static final int md_1001_body = R.string.md_1001_body;
    @StringRes public static final int md_1001_button_positive = R.string.md_1001_button_positive;
    @StringRes public static final int md_1001_button_negative = R.string.md_1001_button_negative;

    /**
     * The private constructor, together with final, leaves the class as a holder of static ids
     * that cannot be instantiated or subclassed.
     */
    private StringRes2() {
    }
}
