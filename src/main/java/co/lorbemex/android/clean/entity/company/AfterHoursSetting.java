/*
 * Reads the "enable_in_app" flag; with the empty constructor the flag is false until a
 * deserializer sets it.
 */
package co.lorbemex.android.clean.entity.company;

import androidx.annotation.Keep;

import co.lorbemex.android.commons.libs.uson.SerializedName;

public class AfterHoursSetting {

    @Keep
    public AfterHoursSetting() {
    }

    @SerializedName("enable_in_app")
    private boolean isEnabled;

    public final boolean isEnabled() {
        return isEnabled;
    }
}
