/*
 * Wraps a single items field started from M0_2.s(). Its builder type is ApiClient, which
 * ScannerOptionsBuilder.setRules takes in order to store a RuleList in ScannerOptions.
 */
package vision.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.U0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class RuleList extends M0_2 implements t1_2 {
    /*package*/
    static final RuleList DEFAULT_INSTANCE = new RuleList();
    /*package*/ U0_2 items = M0_2.s();

    static {
        M0_2.x(RuleList.class, DEFAULT_INSTANCE);
    }

    private RuleList() {
    }

    /**
     * Returns ApiClient, the same type that z creates for case 4.
     */
    public static ApiClient newBuilder() {
        return (ApiClient) DEFAULT_INSTANCE.j();
    }

    @Override
    protected final Object z(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Rule.class is passed to v here, the only class reference among the arrays these
                // messages build.
                Object[] objArr = {"", Rule.class};
                return M0_2.v(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new RuleList();
            case 4:
                return new ApiClient(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

}
