/*
 * Stores a name, an email, a rating code and a verified flag, using the same memoized initialized
 * byte as BarcodeResult. Its schema array carries RatingVerifier.verifier, which accepts a rating
 * only when RatingMapper.map gives a nonzero value.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class ContactInfo extends M0_2
    implements t1_2 {
  private int bitField0;
  private String name = "";
  private String email = "";
  private int rating;
  private boolean verified;
  private byte memoizedIsInitialized = 2;
  static final ContactInfo defaultInstance = new ContactInfo();

  private ContactInfo() {}

  public static ContactInfo getDefaultInstance() {
    return defaultInstance;
  }

  // 0: is-initialized flag, 2: schema info, 3: new instance, 4: new builder, 5: default instance
  @Override
  protected final Object z(int methodToInvoke, Object arg0, Object arg1) {
    switch (methodToInvoke - 1) {
      case 0:
        return (byte) memoizedIsInitialized;
      case 2:
        Object[] objects = new Object[] { "", "", "", RatingVerifier.verifier, "", "" };
        String info = "";
        return M0_2.v(defaultInstance, info,
                objects);
      case 3:
        return new ContactInfo();
      case 4:
        return new ContactInfoBuilder(null);
      case 5:
        return defaultInstance;
      default:
        memoizedIsInitialized = ((arg0 == null) ? (byte) 0 : (byte) 1);
        return null;
    }
  }

  static {
    M0_2.x(ContactInfo.class, defaultInstance);
  }

  public final String getEmail() {
    return email;
  }

  public final String getName() {
    return name;
  }

  public final int getRating() {
    // Uses the same RatingMapper.map that the verifier tests. A map result of 0 is reported as 1,
    // so a raw rating that maps to 0 reads back as 1, and getRating never returns 0.
    int n = RatingMapper.map(rating);
    return ((n == 0) ? 1 : n);
  }
}
