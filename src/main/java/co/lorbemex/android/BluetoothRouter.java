/*
 * Moves call audio between the earpiece, the speakerphone and a Bluetooth headset through
 * AudioManager, and tracks the current and previous route. The constructor asks for the headset
 * profile proxy and registers a receiver whose SCO and headset events feed back into the router.
 * Once the proxy arrives it fills headset, which routeToBluetooth needs. When the proxy is lost,
 * or SCO drops while on Bluetooth, audio falls back to the previous route: the speakerphone if
 * that was it, otherwise the phone. Route changes are reported to the listener, and release undoes
 * the registrations and clears the listener.
 */
package co.lorbemex.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.commons.util.MainLooper;

public final class BluetoothRouter implements BluetoothProfile.ServiceListener {
    /**
     * Application context, so registerReceiver and unregisterReceiver go through the same context
     * whatever the caller passed.
     */
    public final Context context;
    @Nullable
    public AudioManager audioManager;
    @Nullable
    public BluetoothHeadset headset;
    @Nullable
    public RouteListener listener;

    /**
     * Last SCO state seen by the receiver; it starts at 0, the value of
     * SCO_AUDIO_STATE_DISCONNECTED, so stopBluetoothSco is skipped until a broadcast says
     * otherwise.
     */
    public int scoState;

    public AudioRoute route;
    /**
     * The last different route, used to choose where to fall back when Bluetooth is lost.
     */
    public AudioRoute previousRoute;
    /**
     * True only while scoReceiver is registered, so release unregisters it once; unregistering a
     * receiver that was never registered throws IllegalArgumentException.
     */
    public boolean scoStarted;

    public BluetoothRouter(Context context, @NonNull RouteListener listener) {
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.route = AudioRoute.Phone;
        this.listener = listener;

        registerProfile();
    }

    /**
     * Try to register to the Bluetooth profile.
     */
    public void registerProfile() {
        // Stops when SCO is not usable off call; a null audioManager does not stop registration.
        if (audioManager != null && !audioManager.isBluetoothScoAvailableOffCall()) {
            return;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Logger2.warning("Bluetooth is not available on this device");
            return;
        }

        // Asynchronous; the proxy arrives later through onServiceConnected.
        adapter.getProfileProxy(context, this, BluetoothProfile.HEADSET);

        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        context.registerReceiver(scoReceiver, filter);
        scoStarted = true;
    }

    /**
     * Returns true if a Bluetooth headset is connected.
     */
    public boolean isHeadsetConnected() {
        // Needs both the proxy and at least one connected device.
        return headset != null && headset.getConnectedDevices().size() > 0;
    }

    /**
     * Destroy the router if it's no longer needed.
     */
    public void release() {
        // Cleared first so no later event is reported to the caller after release.
        listener = null;

        if (audioManager != null) {
            if (scoState != AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
            }
            // With audioManager null, every routeTo method returns early from now on.
            audioManager = null;
        }

        if (scoStarted) {
            context.unregisterReceiver(scoReceiver);
            scoStarted = false;
        }

        if (headset != null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
            }
        }
    }

    /**
     * Route an audio to the Bluetooth headset.
     * If there is no connected headset, this method simply returns false.
     *
     * @return true if route to Bluetooth headset set had been successfully set otherwise false
     */
    public boolean routeToBluetooth() {
        // Fails without side effects when there is no audio service, no proxy or no connected
        // device.
        if (audioManager == null || headset == null || !isHeadsetConnected()) {
            return false;
        }

        // If the previous SCO connection is dead, connect first.
        if (scoState != AudioManager.SCO_AUDIO_STATE_CONNECTED &&
                scoState != AudioManager.SCO_AUDIO_STATE_CONNECTING) {
            // A connection already under way (CONNECTING) is not started again.
            audioManager.startBluetoothSco();
        }

        // Speakerphone is turned off before SCO is turned on, so the audio has only one output.
        audioManager.setSpeakerphoneOn(false);
        audioManager.setBluetoothScoOn(true);

        // previousRoute changes only on a real change: going Speakerphone, Bluetooth, Bluetooth
        // keeps Speakerphone, so a later drop returns to the speakerphone.
        if (route != AudioRoute.Bluetooth) {
            previousRoute = route;
        }
        route = AudioRoute.Bluetooth;

        if (listener != null) {
            listener.onRouteChanged(route);
        }

        Logger2.debug("Routed an audio to the Bluetooth headset");

        return true;
    }

    /**
     * Route an audio to the phone.
     */
    public void routeToPhone() {
        if (audioManager == null) {
            return;
        }

        // Tears down SCO unless it is already known to be disconnected.
        if (scoState != AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
            audioManager.stopBluetoothSco();
        }

        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);

        if (route != AudioRoute.Phone) {
            previousRoute = route;
        }
        route = AudioRoute.Phone;

        if (listener != null) {
            listener.onRouteChanged(route);
        }

        Logger2.debug("Routed an audio to the phone speaker");
    }

    /**
     * Route an audio to the phone's speakerphone.
     */
    public void routeToSpeakerphone() {
        if (audioManager == null) {
            return;
        }

        // Same SCO teardown as routeToPhone, but the speakerphone is then switched on.
        if (scoState != AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
            audioManager.stopBluetoothSco();
        }

        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);

        if (route != AudioRoute.Speakerphone) {
            previousRoute = route;
        }
        route = AudioRoute.Speakerphone;

        if (listener != null) {
            listener.onRouteChanged(route);
        }

        Logger2.debug("Routed an audio to the phone speaker as speakerphone mode");
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        // Other profiles are ignored; only the headset proxy is kept.
        if (profile == BluetoothProfile.HEADSET) {
            headset = (BluetoothHeadset) proxy;

            // If there had been already connected headset
            if (headset.getConnectedDevices().size() > 0 && listener != null) {
                listener.onHeadsetConnected();
            }

            Logger2.debug("Bluetooth service is connected");
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.HEADSET) {
            Logger2.debug("Bluetooth service is disconnected");

            headset = null;
            if (listener != null) {
                listener.onHeadsetDisconnected();
            }

            // Falls back only if audio was on Bluetooth; earpiece and speakerphone routes are left
            // alone.
            if (route == AudioRoute.Bluetooth) {
                if (previousRoute == AudioRoute.Speakerphone) {
                    routeToSpeakerphone();
                } else {
                    routeToPhone();
                }
            }
        }
    }

    /**
     * Registered in registerProfile; it updates scoState and reacts to headset connection changes.
     */
    public final BroadcastReceiver scoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                // A missing extra reads as -1, the value of SCO_AUDIO_STATE_ERROR, so it is
                // handled like an error.
                int scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                int prevScoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1);
                // The local variable shadows the field, so the outer instance is written
                // explicitly.
                BluetoothRouter.this.scoState = scoState;

                // if bluetooth disconnected suddenly and audio is using bluetooth, rollback route
                if ((scoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED ||
                        scoState == AudioManager.SCO_AUDIO_STATE_ERROR) &&
                        route == AudioRoute.Bluetooth) {
                    // Example: the state becomes DISCONNECTED while previousRoute is Speakerphone,
                    // so routeToSpeakerphone runs, skips stopBluetoothSco and sets previousRoute
                    // to Bluetooth.
                    if (previousRoute == AudioRoute.Speakerphone) {
                        routeToSpeakerphone();
                    } else {
                        routeToPhone();
                    }
                }

                Logger2.verbose("onScoAudioStateUpdated %s -> %s",
                        scoStateLabel(prevScoState), scoStateLabel(scoState));
            } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                int connectionState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                int prevConnectionState = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, -1);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Only CONNECTED and DISCONNECTED act, each posted to the main looper one second
                // later; CONNECTING and DISCONNECTING are only logged.
                switch (connectionState) {
                    case BluetoothProfile.STATE_CONNECTED: {
                        MainLooper.postDelayed(new SuccessNotifier(BluetoothRouter.this), 1000);
                        break;
                    }
                    case BluetoothProfile.STATE_DISCONNECTED: {
                        MainLooper.postDelayed(new FailureNotifier(BluetoothRouter.this), 1000);
                        break;
                    }
                }

                Logger2.verbose("onBluetoothHeadsetConnectionChanged %s %s -> %s",
                        device,
                        connectionStateLabel(prevConnectionState),
                        connectionStateLabel(connectionState));
            }
        }

        // Log label for a state; unknown values show their number.
        private String scoStateLabel(int scoState) {
            switch (scoState) {
                case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                    return "Connected";
                case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                    return "Connecting";
                case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                    return "Disconnected";
                case AudioManager.SCO_AUDIO_STATE_ERROR:
                    return "Error";
                default:
                    return "Invalid: " + scoState;
            }
        }

        private String connectionStateLabel(int connectionState) {
            switch (connectionState) {
                case BluetoothProfile.STATE_CONNECTED:
                    return "Connected";
                case BluetoothProfile.STATE_CONNECTING:
                    return "Connecting";
                case BluetoothProfile.STATE_DISCONNECTED:
                    return "Disconnected";
                case BluetoothProfile.STATE_DISCONNECTING:
                    return "Disconnecting";
                default:
                    return "Invalid: " + connectionState;
            }
        }
    };

    /**
     * Receives headset availability and every route the router switches to.
     */
    public interface RouteListener {
        void onHeadsetConnected();

        void onHeadsetDisconnected();

        void onRouteChanged(AudioRoute route);
    }

    /**
     * Phone means the earpiece, with both speakerphone and SCO off.
     */
    public enum AudioRoute {
        Phone,
        Speakerphone,
        Bluetooth
    }
}
