/*
 * Singleton Q0_2 that accepts only 0, 1 and 2; ScanResults lists it in its schema array.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.Q0_2;

final class LevelVerifier implements Q0_2 {
  static final Q0_2 verifier = new LevelVerifier();

  private LevelVerifier() {}

  @Override
  public final boolean zza(int n) {
    return n == 0 || n == 1 || n == 2;
  }
}
