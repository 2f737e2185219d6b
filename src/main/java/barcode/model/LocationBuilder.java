/*
 * Builder over BarcodeMessage's default instance. Its one setter hands an int and a Dimensions to
 * BarcodeMessage.access$4200 for the message held in c.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.G0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class LocationBuilder extends G0_2
    implements t1_2 {
  private LocationBuilder() {
    super(BarcodeMessage.defaultInstance);
  }

  public final LocationBuilder setBounds(int n, Dimensions dimensions) {
    // As in DimensionsBuilder, when d is set, s() runs and d is cleared before the write.
    if (this.d) {
      s();
      this.d = false;
    }
    BarcodeMessage.access$4200((BarcodeMessage) this.c, n, dimensions);
    return this;
  }

  LocationBuilder(ConstructorTag tag) {
    super(BarcodeMessage.defaultInstance);
  }
}
