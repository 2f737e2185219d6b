/*
 * Singleton Q0_2 whose zza accepts an int only when ModeType.forNumber maps it to a nonzero code.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.Q0_2;

final class OptionValidator implements Q0_2 {
  static final Q0_2 INSTANCE =
      new OptionValidator();

  private OptionValidator() {}

  @Override
  public final boolean zza(int input) {
    return ModeType.forNumber(input) != 0;
  }
}
