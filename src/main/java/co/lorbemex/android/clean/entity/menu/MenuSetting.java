/*
 * One entry in a menu's settings list. It may carry an "sdk" block, an "after_hours" block, both
 * or neither; a missing block stays null, so both getters can return null.
 */
package co.lorbemex.android.clean.entity.menu;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.menu.setting.AfterHoursMenuSetting;
import co.lorbemex.android.clean.entity.menu.setting.SdkMenuSetting;
import co.lorbemex.android.commons.libs.uson.SerializedName;

public class MenuSetting {

    @Keep
    public MenuSetting() {
    }

    @Nullable
    public final SdkMenuSetting getSdkMenuSetting() {
        return sdkMenuSetting;
    }

    @Nullable
    public final AfterHoursMenuSetting getAfterHoursMenuSetting() {
        return afterHoursMenuSetting;
    }

    @Nullable
    @SerializedName("sdk")
    private SdkMenuSetting sdkMenuSetting;

    @Nullable
    @SerializedName("after_hours")
    private AfterHoursMenuSetting afterHoursMenuSetting;
}
