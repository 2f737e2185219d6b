/*
 * Device record whose fields map to the JSON keys in the annotations. Building it from a token
 * also sets the type to android, while the no-argument constructor leaves every field null or 0.
 * The id can be read but not set here, and the phone number has no accessor.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.libs.uson.SerializedName;

/**
 * Model for device registrations.
 */
public final class DeviceRegistration {

    @SerializedName(value = "device_token")
    private String deviceToken;

    @SerializedName(value = "device_type")
    private String deviceType;

    @SerializedName(value = "phone_number")
    private String phoneNumber;

    @SerializedName(value = "id")
    private int deviceId;

    public DeviceRegistration(String deviceToken) {
        this.deviceToken = deviceToken;
        this.deviceType = "android";
    }

    public DeviceRegistration() {
    }

    public final int getDeviceId() {
        return this.deviceId;
    }

    public final void setDeviceToken(String value) {
        this.deviceToken = value;
    }
}
