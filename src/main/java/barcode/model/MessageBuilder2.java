/*
 * Extends G0_2 typed with ScanResults and itself, passing ScanResults.defaultInstance to the
 * superclass constructor.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.G0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class MessageBuilder2 extends G0_2<ScanResults, MessageBuilder2> implements t1_2 {

  MessageBuilder2(ConstructorTag ct) {
    super(ScanResults.defaultInstance);
  }
}
