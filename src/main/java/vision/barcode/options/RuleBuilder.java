/*
 * Builds the Rule held in c. addWidth and addHeight pass floats to its two lists, and setMinSize
 * and setMaxSize store ints and flag bits 1 and 2 of bitField. Each call starts with the d check
 * that runs s() and returns this for chaining.
 */
package vision.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.G0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.R0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class RuleBuilder extends G0_2 implements t1_2 {
    private RuleBuilder() {
        super(Rule.DEFAULT_INSTANCE);
    }

    public final RuleBuilder addWidth(float f) {
        if (d) {
            s();
            d = false;
        }
        Rule rule = (Rule) c;
        R0_2 widths = rule.widths;
        // When zzc() is false, the list is swapped for M0_2.q(widths) and rule.widths is
        // reassigned before i(f) is called, so the value goes into the replacement; addHeight does
        // the same for heights.
        if (!widths.zzc()) {
            rule.widths = M0_2.q(widths);
        }
        rule.widths.i(f);
        return this;
    }

    public final RuleBuilder addHeight(float f) {
        if (d) {
            s();
            d = false;
        }
        Rule rule = (Rule) c;
        R0_2 heights = rule.heights;
        if (!heights.zzc()) {
            rule.heights = M0_2.q(heights);
        }
        rule.heights.i(f);
        return this;
    }

    public final RuleBuilder setMinSize(int i) {
        if (d) {
            s();
            d = false;
        }
        Rule rule = (Rule) c;
        // For example, setMinSize(5).setMaxSize(9) leaves minSize 5, maxSize 9 and bitField 3,
        // while the list adders change no bits.
        rule.bitField |= 1;
        rule.minSize = i;
        return this;
    }

    public final RuleBuilder setMaxSize(int i) {
        if (d) {
            s();
            d = false;
        }
        Rule rule = (Rule) c;
        rule.bitField |= 2;
        rule.maxSize = i;
        return this;
    }

    /* synthetic */ RuleBuilder(AppColors appColors) {
        super(Rule.DEFAULT_INSTANCE);
    }
}
