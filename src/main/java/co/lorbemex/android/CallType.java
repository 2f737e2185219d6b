/*
 * Enumerates three call kinds, each declared with an API name string.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Defines the call types.
 */
public enum CallType {

    Instant("app_instant_call"),
    Scheduled("app_scheduled_call"),
    InAppIvrCall("in_app_ivr_call");

    CallType(@NonNull String apiName) {
    }

}
