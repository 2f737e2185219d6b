/*
 * Defines what an in-app IVR call screen offers: reading its arguments, starting a call with them,
 * showing the call, and closing.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs;

import java.util.Map;

public interface InAppIvrCallView {

    InAppIvrCallArgs getArgs();

    void startIvrCall(InAppIvrCallArgs params);

    /**
     * The end-confirm texts and the app info map may be null. The callback and the URL may not.
     */
    void showIvrCall(int callType,
                     @NonNull SubmitCallback callback,
                     @NonNull String url,
                     @Nullable String endConfirm,
                     @Nullable String endConfirmMsg,
                     @Nullable Map appInfo);

    void finish();

}
