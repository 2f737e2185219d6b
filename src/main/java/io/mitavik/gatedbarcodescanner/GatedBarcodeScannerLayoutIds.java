/*
 * Exposes one layout resource id as a constant.
 */
package io.mitavik.gatedbarcodescanner;

import androidx.annotation.LayoutRes;

public final class GatedBarcodeScannerLayoutIds {
    @LayoutRes
    public static final int scannerLayoutResId = R.layout.gated_barcode_scanner_layout;
}
