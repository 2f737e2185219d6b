/*
 * Stores overlay settings: two zzdb colors plus text, float and int fields, with most defaults set
 * in the private constructor rather than at declaration. OverlayBuilder sets the colors and marks
 * them in bitField, and DetectorOptionsBuilder.setOutput stores the built Overlay inside
 * DetectorOptions.
 */
package vision.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;

public final class Overlay extends M0_2 implements t1_2 {
    /*package*/
    static final Overlay DEFAULT_INSTANCE = new Overlay();
    /*package*/ int bitField;
    private String title = "";
    /*package*/ zzdb primaryColor;
    private String caption;
    /*package*/ zzdb secondaryColor;
    private float alpha;
    private float scale;
    private float offset;
    private float opacity;
    private int style;

    static {
        M0_2.x(Overlay.class, DEFAULT_INSTANCE);
    }

    private Overlay() {
        // Both colors start as the same zzdb.b reference, and OverlayBuilder assigns a new
        // reference instead of changing the shared one.
        zzdb empty = zzdb.b;
        this.primaryColor = empty;
        this.caption = "";
        this.secondaryColor = empty;
        // The defaults are alpha and scale 0.25, offset 0.5, opacity 0.85 and style 1, and they
        // hold for DEFAULT_INSTANCE too, since that instance is built by this constructor.
        this.alpha = 0.25f;
        this.scale = 0.25f;
        this.offset = 0.5f;
        this.opacity = 0.85f;
        this.style = 1;
    }

    public static OverlayBuilder newBuilder() {
        return (OverlayBuilder) DEFAULT_INSTANCE.j();
    }

    @Override
    protected final Object z(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", "", "", "", "", "", "", ""};
                return M0_2.v(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new Overlay();
            case 4:
                return new OverlayBuilder((VersionParser) null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

}
