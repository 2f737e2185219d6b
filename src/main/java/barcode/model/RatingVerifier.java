package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.Q0_2;

/**
 * Singleton Q0_2 that accepts n only when RatingMapper.map(n) is nonzero; ContactInfo lists it in
 * its schema.
 */
final class RatingVerifier implements Q0_2 {
  static final Q0_2 verifier = new RatingVerifier();

  private RatingVerifier() {}

  @Override
  public final boolean zza(int n) {
    return RatingMapper.map(n) != 0;
  }
}
