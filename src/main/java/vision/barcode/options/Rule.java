/*
 * Holds one rule: widths and heights lists, each started from M0_2.p(), and several int fields.
 * RuleBuilder sets minSize and maxSize and marks them with bits 1 and 2 of bitField.
 * DEFAULT_INSTANCE is registered with M0_2.x when the class loads and is where newBuilder starts.
 */
package vision.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.R0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class Rule extends M0_2 implements t1_2 {
    /*package*/
    static final Rule DEFAULT_INSTANCE = new Rule();
    /*package*/ int bitField;
    /*package*/ R0_2 widths = M0_2.p();
    /*package*/ R0_2 heights = M0_2.p();
    private int cropLeft;
    /*package*/ int minSize;
    /*package*/ int maxSize;
    private int cropTop;

    static {
        M0_2.x(Rule.class, DEFAULT_INSTANCE);
    }

    private Rule() {
    }

    public static RuleBuilder newBuilder() {
        return (RuleBuilder) DEFAULT_INSTANCE.j();
    }

    @Override
    protected final Object z(int i, Object obj, Object obj2) {
        // The dispatch is shifted like the other messages: z(5, ...) yields a RuleBuilder made
        // with a null AppColors, and z(6, ...) yields the shared default.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", "", "", "", ""};
                return M0_2.v(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new Rule();
            case 4:
                return new RuleBuilder((AppColors) null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

}
