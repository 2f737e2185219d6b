/*
 * Holds a text string and a U0_2 list, with Settings.class named in its schema array. It exposes
 * no getters, and because it keeps no memo byte, z at index 0 always reports it initialized.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.U0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class Payload extends M0_2
    implements t1_2 {
  static final Payload defaultInstance = new Payload();
  private int bitField0;
  private String text_ = "";
  private U0_2 items_ = M0_2.s();

  static {
    // Static initializers run in textual order, so defaultInstance above is already built when
    // this block passes it to M0_2.x. Placing the block before that field would pass null.
    M0_2.x(Payload.class, defaultInstance);
  }

  private Payload() {}

  // 0: is-initialized flag, 2: schema info, 3: new instance, 4: new builder, 5: default instance
  @Override
  protected final Object z(
      int methodToInvoke,
      Object arg0,
      Object arg1) {
    switch (methodToInvoke - 1) {
      case 0: {
        return (byte) 1;
      }
      case 2: {
        Object[] objects =
            new Object[] {
                "",
                "",
                "",
                Settings.class
            };
        String info =
            "";
        return M0_2.v(
            defaultInstance, info, objects);
      }
      case 3: {
        return new Payload();
      }
      case 4: {
        return new PayloadBuilder(null);
      }
      case 5: {
        return defaultInstance;
      }
      default: {
        return null;
      }
    }
  }
}
