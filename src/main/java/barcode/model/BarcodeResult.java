/*
 * Carries a location, a display name, raw text, four U0_2 list fields and parsed text. The list
 * getters return the stored U0_2 objects themselves, and the location getter falls back to a
 * default. Unlike BarcodeInfo, it keeps its initialized state in a byte that z both reports and
 * overwrites. Its schema array puts the element classes X_2, Identifier2 and P among empty
 * strings.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.S_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.U0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.X_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

import java.util.List;

public final class BarcodeResult extends M0_2 implements t1_2 {
  private int bitField0;
  private S_2 location;
  private String displayName = "";
  private String rawText = "";
  private U0_2 phones = M0_2.s();
  private U0_2 emails = M0_2.s();
  private U0_2 urls = M0_2.s();
  private U0_2 contacts = M0_2.s();
  private String parsedText = "";
  /**
   * The value 2 means nothing has been recorded yet; it sits outside the 0 and 1 that the default
   * branch of z writes.
   */
  private byte memoizedIsInitialized = 2;
  static final BarcodeResult defaultInstance = new BarcodeResult();

  private BarcodeResult() {}

  public static BarcodeResult getDefaultInstance() {
    return defaultInstance;
  }

  // 0: is-initialized flag, 2: schema info, 3: new instance, 4: new builder, 5: default instance
  @Override
  protected final Object z(int methodToInvoke, Object arg0, Object arg1) {
    switch (methodToInvoke - 1) {
      case 0:
        return (byte) memoizedIsInitialized;
      case 2:
        Object[] objects = new Object[] { "", "", "", "", "", X_2.class, "", Identifier2.class, "", "", com.google.android.gms.internal.mlkit_vision_barcode_bundled.P.class, "" };
        String info = "";
        return M0_2.v(defaultInstance, info, objects);
      case 3:
        return new BarcodeResult();
      case 4:
        return new BarcodeResultBuilder(null);
      case 5:
        return defaultInstance;
      default:
        // Every index outside 0, 2, 3, 4 and 5 lands here. For example, z(2, null, null) stores 0,
        // so a later z(1, ...) reports 0 until a call with a non-null arg0 stores 1.
        memoizedIsInitialized = (arg0 == null) ? (byte) 0 : (byte) 1;
        break;
    }
    return null;
  }

  static {
    M0_2.x(BarcodeResult.class, defaultInstance);
  }

  public final S_2 getLocation() {
    S_2 current = location;
    // Returns S_2.B() instead of handing out a null field.
    return ((current == null) ? S_2.B() : current);
  }

  public final String getDisplayName() {
    return displayName;
  }

  public final String getRawText() {
    return rawText;
  }

  public final List getPhones() {
    return phones;
  }

  public final List getEmails() {
    return emails;
  }

  public final List getContacts() {
    return contacts;
  }

  public final List getUrls() {
    return urls;
  }
}
