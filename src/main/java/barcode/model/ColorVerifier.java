/*
 * Singleton Q0_2 that accepts n only when Mapper.map(n) is nonzero; Identifier2 lists it in its
 * schema.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.Q0_2;

final class ColorVerifier implements Q0_2 {
  static final Q0_2 verifier = new ColorVerifier();

  private ColorVerifier() {}

  @Override
  public final boolean zza(int n) {
    return Mapper.map(n) != 0;
  }
}
