/*
 * Holds a phone number split into country code, local number and region code, checks whether all
 * parts are present, and formats them for display.
 */
package co.lorbemex.android.clean.entity.device;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public class PhoneNumber {

    @Keep
    public PhoneNumber() {
    }

    public PhoneNumber(@NonNull final String countryCode,
                       @NonNull final String phoneNumber,
                       @NonNull final String regionCode) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.regionCode = regionCode;
    }

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("region_code")
    private String regionCode;

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final String getRegionCode() {
        return regionCode;
    }

    /**
     * True only when all three parts are non-null and non-empty; the region code matters here but
     * not in getFullNumber.
     */
    public final boolean isComplete() {
        return !TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phoneNumber) && !TextUtils
                .isEmpty(regionCode);
    }

    /**
     * Needs only the country code and number: "1" and "5551234" give "+1 5551234". A number
     * without a country code is returned alone, and a missing number gives "", never null.
     */
    public final String getFullNumber() {
        if (countryCode != null
                && phoneNumber != null
                && countryCode.length() > 0
                && phoneNumber.length() > 0) {
            return String.format("+%s %s", countryCode, phoneNumber);
        }

        if (phoneNumber != null && phoneNumber.length() > 0) return phoneNumber;

        return "";
    }
}
