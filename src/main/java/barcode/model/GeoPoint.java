/*
 * Latitude and longitude pair of doubles, both 0.0 until set, with the shared memoized initialized
 * byte and a schema of three empty strings. Its z creates a new GeoPoint at index 3 and a
 * GeoPointBuilder at index 4, and returns the one static defaultInstance at index 5.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class GeoPoint extends M0_2 implements t1_2 {
  private int bitField0;
  private double latitude;
  private double longitude;
  private byte memoizedIsInitialized = 2;
  static final GeoPoint defaultInstance = new GeoPoint();

  private GeoPoint() {}

  public static GeoPoint getDefaultInstance() {
    return defaultInstance;
  }

  public final double getLatitude() {
    return latitude;
  }

  public final double getLongitude() {
    return longitude;
  }

  // 0: is-initialized flag, 2: schema info, 3: new instance, 4: new builder, 5: default instance
  @Override
  protected final Object z(int methodToInvoke, Object arg0, Object arg1) {
    switch (methodToInvoke - 1) {
      case 0:
        return (byte) memoizedIsInitialized;
      case 2:
        Object[] objects = new Object[] { "", "", "" };
        String info = "";
        return M0_2.v(defaultInstance, info, objects);
      case 3:
        return new GeoPoint();
      case 4:
        return new GeoPointBuilder(null);
      case 5:
        return defaultInstance;
      default:
        // Every other index, including 1, records 0 when arg0 is null and 1 otherwise, then
        // returns null.
        memoizedIsInitialized = ((arg0 == null) ? (byte) 0 : (byte) 1);
        return null;
    }
  }

  static {
    M0_2.x(GeoPoint.class, defaultInstance);
  }
}
