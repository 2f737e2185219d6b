/*
 * Receives audio focus changes from the platform and reports them to one callback as either gained
 * or lost. The constructor looks up the system audio service once, and a null service is only
 * logged, so code that uses audioManager later must handle null. focusRequest and hasFocus are
 * public state that other classes set and clear; for example, AudioFocusReleaser abandons focus
 * with focusRequest and then resets hasFocus.
 */
package co.lorbemex.android;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public final class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Set by code outside this class; on API 26 and above, AudioFocusReleaser passes it back when
     * it abandons focus.
     */
    public AudioFocusRequest focusRequest;
    public boolean hasFocus;
    @Nullable
    public final AudioManager audioManager;
    @NonNull
    public final FocusCallback callback;

    public AudioFocusManager(@NonNull Context context, @NonNull FocusCallback callback) {
        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        if (audioManager == null) {
            Logger2.warning("Audio is not available on this device");
        }

        this.callback = callback;
    }

    public interface FocusCallback {

        void onFocusLost();

        void onFocusGained();
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Permanent and transient loss both report lost, and plain and transient gain both report
        // gained; the two duck variants are only traced, so the callback never hears of them.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Logger2.trace("Audio focus change: AUDIOFOCUS_GAIN");
                callback.onFocusGained();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Logger2.trace("Audio focus change: AUDIOFOCUS_LOSS");
                callback.onFocusLost();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Logger2.trace("Audio focus change: AUDIOFOCUS_LOSS_TRANSIENT");
                callback.onFocusLost();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Logger2.trace("Audio focus change: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                Logger2.trace("Audio focus change: AUDIOFOCUS_GAIN_TRANSIENT");
                callback.onFocusGained();
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                Logger2.trace("Audio focus change: AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                break;
            default:
                break;
        }
    }
}
