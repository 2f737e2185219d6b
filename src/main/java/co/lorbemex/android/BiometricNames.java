package co.lorbemex.android;

/** Maps a biometric type id to its name. */
public final class BiometricNames {
  /**
   * Ids outside 1 to 4 return the literal string "null", never a null reference.
   */
  public static String getBiometricName(int androidTypeId) {
    switch (androidTypeId) {
      case 1:
        return "FINGERPRINT";
      case 2:
        return "FACE";
      case 3:
        return "IRIS";
      case 4:
        return "NONE";
      default:
        return "null";
    }
  }
}
