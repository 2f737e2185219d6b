/*
 * Fluent builder that writes width and height straight into the Dimensions held in c, marking bit
 * 1 or bit 2 of its bitField0.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.G0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class DimensionsBuilder extends G0_2
    implements t1_2 {
  private DimensionsBuilder() {
    super(Dimensions.defaultInstance);
  }

  public final DimensionsBuilder setWidth(int n) {
    // While flag d is set, s() runs and d is cleared before the write. For example,
    // setWidth(640).setHeight(480) leaves bitField0 at 3.
    if (this.d) {
      s();
      this.d = false;
    }
    ((Dimensions) this.c).bitField0 |= 1;
    ((Dimensions) this.c).width = n;
    return this;
  }

  public final DimensionsBuilder setHeight(int n) {
    if (this.d) {
      s();
      this.d = false;
    }
    ((Dimensions) this.c).bitField0 |= 2;
    ((Dimensions) this.c).height = n;
    return this;
  }

  DimensionsBuilder(ConstructorTag tag) {
    super(Dimensions.defaultInstance);
  }
}
