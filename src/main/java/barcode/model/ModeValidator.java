/*
 * Singleton Q0_2 whose zza accepts an int only when ValueType.forNumber maps it to a nonzero code.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.Q0_2;

final class ModeValidator implements Q0_2 {
  static final Q0_2 INSTANCE = new ModeValidator();

  private ModeValidator() {}

  @Override
  public final boolean zza(int input) {
    return ValueType.forNumber(input) != 0;
  }
}
