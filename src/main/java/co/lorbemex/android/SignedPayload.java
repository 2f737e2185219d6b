/*
 * Holds a signed flag, nested unsigned data maps and a signed data string under serialized names,
 * written only through static setters that take the target instance.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

import java.util.Map;

/** Provides information about signature for a payload */
public final class SignedPayload {
  @SerializedName("signed")
  private boolean signed;

  @SerializedName("data")
  private Map<String, ? extends Map<String, ? extends Object>> unsignedData;

  @SerializedName("signed_data")
  private String signedData;

  public static final void setSignedData(SignedPayload signedPayload, String signedData) {
    signedPayload.signedData = signedData;
  }

  /**
   * Takes a raw Map and assigns it through an unchecked conversion, so the nested Map shape
   * declared on the field is not enforced here.
   */
  public static final void setUnsignedData(SignedPayload signedPayload, Map unsignedData) {
    signedPayload.unsignedData = unsignedData;
  }

  public static final void setSigned(SignedPayload signedPayload, boolean signed) {
    signedPayload.signed = signed;
  }
}
