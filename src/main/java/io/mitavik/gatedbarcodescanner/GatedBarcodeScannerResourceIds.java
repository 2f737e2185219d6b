/*
 * Collects three view id constants, for a button, a view and a text, in one class.
 */
package io.mitavik.gatedbarcodescanner;

import androidx.annotation.IdRes;

public final class GatedBarcodeScannerResourceIds {
    @IdRes
    public static final int scanButtonResId = R.id.btn_scan;

    @IdRes
    public static final int scanViewResId = R.id.scanView;

    @IdRes
    public static final int scanTextResId = R.id.barcode_scan_text;
}
