package co.lorbemex.android;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.internal.UjetInternal;

import java.util.Map;

/**
 * The entry point to Ujet SDK API.
 */
public class Ujet {

    /**
     * Returns whether the provided push notification data can be handled by the Ujet SDK.
     *
     * @return true if it can be handled, false if not.
     */
    public static boolean canHandlePush(@NonNull Map<String, String> data) {
        return UjetInternal.canHandlePush(data);
    }

    /**
     * Clears the user data.
     */
    public static void clearUserData() {
        UjetInternal.clearUserData();
    }

    /**
     * Disconnects the existing session.
     *
     * @param callback the callback that will trigger when finished the cancellation.
     */
    public static void disconnect(@Nullable UjetResponseCallback callback) {
        UjetInternal.disconnect(callback);
    }

    /**
     * Returns the current Ujet SDK status.
     *
     * @return the current SDK status.
     */
    @NonNull
    public static UjetStatus getStatus() {
        return UjetInternal.getStatus();
    }

    /**
     * Initializes the UJET SDK with the default options.
     *
     * @param application the application instance.
     * @return the result of the initialization.
     */
    public static boolean init(@NonNull Application application) {
        // Default options come from an empty builder, so this matches init(application, new
        // UjetOption.Builder().build()).
        return UjetInternal.init(application, new UjetOption.Builder().build());
    }

    /**
     * Initializes the UJET SDK with options.
     *
     * @param application the application instance.
     * @param options     the UJET SDK options.
     * @return the result of the initialization.
     */
    public static boolean init(@NonNull Application application,
            @NonNull UjetOption options) {
        return UjetInternal.init(application, options);
    }

    /**
     * Sets the options for using Ujet call
     *
     * @param option Ujet call option
     */
    public static void setOptions(@NonNull UjetOption option) {
        UjetInternal.setOptions(option);
    }

    /**
     * Sets the Ujet internal error callback
     *
     * @param callback the error callback
     * @deprecated Replaced by {@link #setUjetErrorListener(UjetErrorListener)}
     */
    @Deprecated
    public static void setUjetErrorCallback(@NonNull UjetErrorCallback callback) {
        UjetInternal.setUjetErrorCallback(callback);
    }

    /**
     * Sets {@link UjetErrorListener} object
     *
     * @param listener the listener for notifying Ujet internal error
     */
    public static void setUjetErrorListener(@NonNull UjetErrorListener listener) {
        UjetInternal.setUjetErrorListener(listener);
    }

    /**
     * Sets {@link UjetEventListener} object
     *
     * @param listener the listener for receiving notifications when Ujet events occur
     */
    public static void setUjetEventNotificationListener(@NonNull UjetEventListener listener) {
        UjetInternal.setUjetEventListener(listener);
    }

    /**
     * Starts the UJET Support flow.
     *
     * @deprecated Replaced by {@link #start(UjetStartOptions)}
     */
    @Deprecated
    public static void start() {
        // The five arguments are menu key, custom data, IVR menu key, IVR-only flag and
        // skip-splash flag; every legacy overload maps onto this one call.
        UjetInternal.start(null, null, null, false, false);
    }

    /**
     * Starts the UJET Support flow.
     *
     * @param ignored this value is ignored
     * @deprecated Replaced by {@link #start(UjetStartOptions)}
     */
    @Deprecated
    public static void start(@NonNull String ignored) {
        // The string argument is dropped, so this behaves exactly like start().
        UjetInternal.start(null, null, null, false, false);
    }

    /**
     * Starts the UJET Support flow with a menu key.
     *
     * @param ignored this value is ignored
     * @param menuKey the menu key
     * @deprecated Replaced by {@link #start(UjetStartOptions)}
     */
    @Deprecated
    public static void start(@NonNull String ignored, @NonNull String menuKey) {
        // The menu key goes in the first slot, the regular menu key, not the IVR one.
        UjetInternal.start(menuKey, null, null, false, false);
    }

    /**
     * Starts the UJET Support flow with a user custom data.
     *
     * @param customData the user custom data
     * @deprecated Replaced by {@link #start(UjetStartOptions)}
     */
    @Deprecated
    public static void startWithCustomData(@NonNull UjetCustomData customData) {
        UjetInternal.start(null, customData, null, false, false);
    }

    /**
     * Starts the UJET Support flow with a user custom data.
     *
     * @param ignored    this value is ignored
     * @param customData the user custom data
     * @deprecated Replaced by {@link #start(UjetStartOptions)}
     */
    @Deprecated
    public static void startWithCustomData(@NonNull String ignored,
            @NonNull UjetCustomData customData) {
        UjetInternal.start(null, customData, null, false, false);
    }

    /**
     * Starts the UJET Support flow with a menu key and a user custom data.
     *
     * @param ignored    this value is ignored
     * @param menuKey    the menu key
     * @param customData the user custom data
     * @deprecated Replaced by {@link #start(UjetStartOptions)}
     */
    @Deprecated
    public static void startWithCustomData(@NonNull String ignored, @NonNull String menuKey,
            @NonNull UjetCustomData customData) {
        UjetInternal.start(menuKey, customData, null, false, false);
    }

    /**
     * Starts the UJET Support flow in IVR-call only
     *
     * @deprecated Replaced by {@link #start(UjetStartOptions)}
     */
    @Deprecated
    public static void startIvr() {
        // Fourth argument true selects IVR-only; no menu key is passed.
        UjetInternal.start(null, null, null, true, false);
    }

    /**
     * Starts the UJET Support flow in IVR-call only
     *
     * @param menuKey the menu key.
     * @deprecated Replaced by {@link #start(UjetStartOptions)}
     */
    @Deprecated
    public static void startIvr(@NonNull String menuKey) {
        // Unlike startWithMenuKey, the key goes in the third slot, which is used only for IVR.
        UjetInternal.start(null, null, menuKey, true, false);
    }

    /**
     * Starts the UJET Support flow with the Menu key
     *
     * @param menuKey the menu key
     * @deprecated Replaced by {@link #start(UjetStartOptions)}
     */
    @Deprecated
    public static void startWithMenuKey(@NonNull String menuKey) {
        UjetInternal.start(menuKey, null, null, false, false);
    }

    /**
     * Starts the UJET Support flow with the Menu key and menu custom data
     *
     * @param menuKey    the menu key.
     * @param customData the menu custom data
     * @deprecated Replaced by {@link #start(UjetStartOptions)}
     */
    @Deprecated
    public static void startWithMenuKeyAndCustomData(@NonNull String menuKey,
            @NonNull UjetCustomData customData) {
        UjetInternal.start(menuKey, customData, null, false, false);
    }

    /**
     * Starts the UJET Support flow without the splash screen.
     *
     * @deprecated Replaced by {@link #start(UjetStartOptions)}
     */
    @Deprecated
    public static void startWithoutSplash() {
        // Fifth argument true skips the splash screen; everything else is left at its default.
        UjetInternal.start(null, null, null, false, true);
    }

    /**
     * Starts the UJET Support flow.
     *
     * @param options the Ujet start params.
     * @see UjetStartOptions
     * @see UjetStartOptions.Builder
     */
    public static void start(@NonNull UjetStartOptions options) {
        UjetInternal.start(options);
    }
}
