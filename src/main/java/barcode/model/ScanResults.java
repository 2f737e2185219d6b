/*
 * Top-level message read from bytes through parseFrom. It holds a U0_2 list of items, a label, an
 * integer version and a zzdb field that starts as zzdb.b. Its type parameters tie it to
 * MessageBuilder2, which z creates at index 4, and its schema array names BarcodeMessage.class and
 * LevelVerifier.verifier among empty strings. The initialized byte follows the same
 * memoize-and-overwrite pattern as BarcodeResult.
 */
package barcode.model;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.U0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzen;

import java.util.List;

public final class ScanResults extends M0_2<ScanResults, MessageBuilder2> implements t1_2 {
  private int bitField0;
  private U0_2 items = M0_2.s();
  private String label = "";
  private int version;
  private zzdb extra = zzdb.b;
  private byte memoizedIsInitialized = 2;
  static final ScanResults defaultInstance = new ScanResults();

  private ScanResults() {}

  public static ScanResults parseFrom(byte[] array, y0_2 registry) throws zzen {
    // Passes the static defaultInstance, the bytes and the registry to M0_2.n, then casts the
    // result back to ScanResults. Callers must handle the checked zzen.
    return (ScanResults) M0_2.n(defaultInstance, array, registry);
  }

  @NonNull
  public final List getItems() {
    return items;
  }

  // 0: is-initialized flag, 2: schema info, 3: new instance, 4: new builder, 5: default instance
  @Override
  @NonNull
  protected final Object z(int methodToInvoke, @NonNull Object arg0, @NonNull Object arg1) {
    switch (methodToInvoke - 1) {
      case 0:
        return Byte.valueOf(memoizedIsInitialized);
      case 2:
        Object[] objects = new Object[] { "", "", BarcodeMessage.class, "", LevelVerifier.verifier, "", "" };
        String info = "";
        return M0_2.v(defaultInstance, info, objects);
      case 3:
        return new ScanResults();
      case 4:
        return new MessageBuilder2(null);
      case 5:
        return defaultInstance;
      default:
        memoizedIsInitialized = ((arg0 == null) ? (byte) 0 : (byte) 1);
        break;
    }
    return null;
  }

  static {
    M0_2.x(ScanResults.class, defaultInstance);
  }
}
