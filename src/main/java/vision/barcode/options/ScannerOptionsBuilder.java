/*
 * Sets the rules and source of the ScannerOptions held in c, with each call returning this for
 * chaining. setRules takes an ApiClient and stores what its zzl() returns.
 */
package vision.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.G0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;

public final class ScannerOptionsBuilder extends G0_2 implements t1_2 {
    private ScannerOptionsBuilder() {
        super(ScannerOptions.DEFAULT_INSTANCE);
    }

    public final ScannerOptionsBuilder setRules(ApiClient apiClient) {
        if (d) {
            s();
            d = false;
        }
        ScannerOptions scannerOptions = (ScannerOptions) c;
        RuleList ruleList = (RuleList) apiClient.zzl();
        // A null RuleList from zzl() throws NullPointerException here, leaving rules and bitField
        // unchanged.
        ruleList.getClass();
        scannerOptions.rules = ruleList;
        scannerOptions.bitField |= 32;
        return this;
    }

    public final ScannerOptionsBuilder setSource(zzdb value) {
        if (d) {
            s();
            d = false;
        }
        ScannerOptions scannerOptions = (ScannerOptions) c;
        value.getClass();
        // Bit 2 flags source and bit 32 flags rules, so setting both gives bitField 34.
        scannerOptions.bitField |= 2;
        scannerOptions.source = value;
        return this;
    }

    /* synthetic */ ScannerOptionsBuilder(GeneratedMarker generatedMarker) {
        // ScannerOptions.z reaches this constructor for case 4.
        super(ScannerOptions.DEFAULT_INSTANCE);
    }
}
