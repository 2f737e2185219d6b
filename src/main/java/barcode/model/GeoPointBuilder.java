/*
 * Builder started from GeoPoint's default instance; GeoPoint.z creates it at index 4 with a null
 * tag.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.G0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class GeoPointBuilder extends G0_2
    implements t1_2 {
  GeoPointBuilder(ConstructorTag tag) {
    super(GeoPoint.defaultInstance);
  }
}
