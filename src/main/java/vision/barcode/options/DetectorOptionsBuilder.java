/*
 * Fills in a DetectorOptions held in c through chained setters. Each setter takes another builder,
 * calls its zzl() and stores the resulting message, then marks that field in bitField.
 */
package vision.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.G0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class DetectorOptionsBuilder extends G0_2<DetectorOptions, DetectorOptionsBuilder> implements t1_2 {
    private DetectorOptionsBuilder() {
        super(DetectorOptions.DEFAULT_INSTANCE);
    }

    public final DetectorOptionsBuilder setScanner(ScannerOptionsBuilder scannerOptionsBuilder) {
        // The same guard opens every setter in these builders: when d is set, s() runs and d is
        // cleared before c is cast and written.
        if (d) {
            s();
            d = false;
        }
        DetectorOptions detectorOptions = (DetectorOptions) c;
        ScannerOptions scannerOptions = (ScannerOptions) scannerOptionsBuilder.zzl();
        // getClass() throws NullPointerException when zzl() yields null, so no scanner is stored
        // and no bit is set in that case.
        scannerOptions.getClass();
        detectorOptions.scanner = scannerOptions;
        // Bit 1 marks the scanner and setOutput uses bit 2, so calling both leaves bitField at 3.
        detectorOptions.bitField |= 1;
        return this;
    }

    public final DetectorOptionsBuilder setOutput(OverlayBuilder overlayBuilder) {
        if (d) {
            s();
            d = false;
        }
        DetectorOptions detectorOptions = (DetectorOptions) c;
        Overlay overlay = (Overlay) overlayBuilder.zzl();
        overlay.getClass();
        detectorOptions.overlay = overlay;
        detectorOptions.bitField |= 2;
        return this;
    }

    /* synthetic */ DetectorOptionsBuilder(EmailForm emailForm) {
        // This constructor is package-private so that DetectorOptions.z can create builders; the
        // EmailForm argument is never read, and z passes null.
        super(DetectorOptions.DEFAULT_INSTANCE);
    }
}
