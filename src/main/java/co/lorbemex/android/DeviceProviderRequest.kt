/*
 * Carries a device id and a provider type under the serialized names device_id and provider_type.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

class DeviceProviderRequest(deviceId: Int, @field:SerializedName("provider_type")
private val providerType: String) {
  @SerializedName("device_id")
  private var deviceId: Int = 0

  init {
    this.deviceId = deviceId
  }
}
