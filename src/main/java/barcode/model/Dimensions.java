/*
 * Width and height pair whose fields are package-private, so DimensionsBuilder can write them and
 * their bits in bitField0 directly. The getters return the raw ints, which are 0 until set. It
 * uses the same memoized initialized byte and z dispatch as the other messages, with a three-entry
 * schema array.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class Dimensions extends M0_2 implements t1_2 {
  static final Dimensions defaultInstance = new Dimensions();
  int bitField0;
  int width;
  int height;
  private byte memoizedIsInitialized = 2;

  private Dimensions() {}

  public static DimensionsBuilder newBuilder() {
    // The cast throws ClassCastException unless j() on the default instance returns a
    // DimensionsBuilder.
    return (DimensionsBuilder) defaultInstance.j();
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
        return M0_2.v(defaultInstance, info,
                objects);
      case 3:
        return new Dimensions();
      case 4:
        return new DimensionsBuilder(null);
      case 5:
        return defaultInstance;
      default:
        memoizedIsInitialized = ((arg0 == null) ? (byte) 0 : (byte) 1);
        break;
    }
    return null;
  }

  static {
    M0_2.x(Dimensions.class, defaultInstance);
  }

  public final int getWidth() {
    return width;
  }

  public final int getHeight() {
    return height;
  }
}
