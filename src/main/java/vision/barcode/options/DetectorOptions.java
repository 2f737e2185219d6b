/*
 * Holds the top-level detector settings, a ScannerOptions and an Overlay, and records in bitField
 * which of them DetectorOptionsBuilder has set. One shared DEFAULT_INSTANCE is registered with
 * M0_2.x when the class loads. newBuilder starts from it, and z returns it for its last case.
 */
package vision.barcode.options;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class DetectorOptions extends M0_2<DetectorOptions, DetectorOptionsBuilder> implements t1_2 {
    /*package*/
    static final DetectorOptions DEFAULT_INSTANCE = new DetectorOptions();
    /*package*/ int bitField;
    /*package*/ ScannerOptions scanner;
    /*package*/ Overlay overlay;

    static {
        // Static initializers run in textual order, so DEFAULT_INSTANCE is already assigned when
        // this line passes it to x.
        M0_2.x(DetectorOptions.class, DEFAULT_INSTANCE);
    }

    private DetectorOptions() {
    }

    public static DetectorOptionsBuilder newBuilder() {
        return (DetectorOptionsBuilder) DEFAULT_INSTANCE.j();
    }

    @NonNull
    @Override
    protected final Object z(int i, @NonNull Object obj, @NonNull Object obj2) {
        // i is shifted down by one: z(1, ...) gives the byte 1, z(3, ...) the result of v, z(4,
        // ...) a fresh instance, z(5, ...) a new builder and z(6, ...) the shared default, while
        // z(2, ...) and any other value give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", ""};
                return M0_2.v(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new DetectorOptions();
            case 4:
                return new DetectorOptionsBuilder((EmailForm) null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

}
