/*
 * Sets the two colors of the Overlay held in c, marking primaryColor with bit 2 and secondaryColor
 * with bit 8 of bitField.
 */
package vision.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.G0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;

public final class OverlayBuilder extends G0_2 implements t1_2 {
    private OverlayBuilder() {
        super(Overlay.DEFAULT_INSTANCE);
    }

    public final OverlayBuilder setSecondaryColor(zzdb color) {
        if (d) {
            s();
            d = false;
        }
        Overlay overlay = (Overlay) c;
        // A null color throws NullPointerException here, before bitField or the field changes.
        color.getClass();
        overlay.bitField |= 8;
        overlay.secondaryColor = color;
        return this;
    }

    public final OverlayBuilder setPrimaryColor(zzdb color) {
        if (d) {
            s();
            d = false;
        }
        Overlay overlay = (Overlay) c;
        color.getClass();
        // Setting both colors leaves bitField at 2 | 8 = 10.
        overlay.bitField |= 2;
        overlay.primaryColor = color;
        return this;
    }

    /* synthetic */ OverlayBuilder(VersionParser versionParser) {
        // Overlay.z calls this constructor with null, and the argument is ignored.
        super(Overlay.DEFAULT_INSTANCE);
    }
}
