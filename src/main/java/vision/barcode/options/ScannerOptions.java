/*
 * Holds scanner settings: a RuleList, a zzdb source that starts as zzdb.b (the value Overlay uses
 * for its colors), a sizes list and numeric fields with fixed defaults. ScannerOptionsBuilder sets
 * rules with bit 32 and source with bit 2. DetectorOptionsBuilder.setScanner places the built
 * value inside DetectorOptions.
 */
package vision.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.R0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;

public final class ScannerOptions extends M0_2 implements t1_2 {
    /*package*/
    static final ScannerOptions DEFAULT_INSTANCE = new ScannerOptions();
    /*package*/ int bitField;
    /*package*/ RuleList rules;
    private n2_2 extra;
    private String label = "";
    /*package*/ zzdb source = zzdb.b;
    private R0_2 sizes = M0_2.p();
    /**
     * Defaults set at declaration also apply to DEFAULT_INSTANCE: mode 1, maxBarcodes 10, minScore
     * 0.5, minDistance 0.05, width 320, height 4 and threads 2.
     */
    private int mode = 1;
    private int maxBarcodes = 10;
    private float minScore = 0.5f;
    private float minDistance = 0.05f;
    private int width = 320;
    private int height = 4;
    private int threads = 2;

    static {
        M0_2.x(ScannerOptions.class, DEFAULT_INSTANCE);
    }

    private ScannerOptions() {
    }

    public static ScannerOptionsBuilder newBuilder() {
        return (ScannerOptionsBuilder) DEFAULT_INSTANCE.j();
    }

    @Override
    protected final Object z(int i, Object obj, Object obj2) {
        // Case 4 builds a ScannerOptionsBuilder with a null GeneratedMarker, which its constructor
        // ignores.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
                return M0_2.v(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ScannerOptions();
            case 4:
                return new ScannerOptionsBuilder((GeneratedMarker) null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

}
