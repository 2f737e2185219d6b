/*
 * Holds value, checksum and label strings plus an integer type code. The type goes through
 * Mapper.map both when it is read and inside ColorVerifier, which the schema array carries. Unlike
 * most messages here, it keeps no memo byte, so z at index 0 always reports 1.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class Identifier2 extends M0_2
    implements t1_2 {
  private int bitField0;
  private String value = "";
  private String checksum = "";
  private String label = "";
  private int type;
  static final Identifier2 defaultInstance = new Identifier2();

  private Identifier2() {}

  public static Identifier2 getDefaultInstance() {
    return defaultInstance;
  }

  // 0: is-initialized flag, 2: schema info, 3: new instance, 4: new builder, 5: default instance
  @Override
  protected final Object z(int methodToInvoke, Object arg0, Object arg1) {
    switch (methodToInvoke - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objects = new Object[] { "", "", ColorVerifier.verifier, "", "", "" };
        String info = "";
        return M0_2.v(defaultInstance, info, objects);
      case 3:
        return new Identifier2();
      case 4:
        return new IdentifierBuilder(null);
      case 5:
        return defaultInstance;
      default:
        return null;
    }
  }

  static {
    M0_2.x(Identifier2.class, defaultInstance);
  }

  public final String getValue() {
    return value;
  }

  public final String getLabel() {
    return label;
  }

  public final String getChecksum() {
    return checksum;
  }

  public final int getType() {
    // This is the same map that ColorVerifier checks. A type whose map result is 0 is reported as
    // 1, so getType never returns 0.
    int n = Mapper.map(type);
    return ((n == 0) ? 1 : n);
  }
}
