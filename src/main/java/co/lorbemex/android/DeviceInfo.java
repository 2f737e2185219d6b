/*
 * Holds device and user identifiers that are filled from serialized fields by their SerializedName
 * keys. Only the device id, end-user id and subdomain have getters.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public final class DeviceInfo {

  @SerializedName("subdomain")
  private String subdomain;
  @SerializedName("company_name")
  private String companyName;
  @SerializedName("company_id")
  private Integer companyId;
  @SerializedName("end_user_id")
  private Integer endUserId;
  @SerializedName("exp")
  private Integer expireTime;
  @SerializedName("device_id")
  private Integer deviceId;

  public final Integer getDeviceId() {
    return deviceId;
  }

  public final Integer getEndUserId() {
    return endUserId;
  }

  public final String getSubdomain() {
    return subdomain;
  }
}
