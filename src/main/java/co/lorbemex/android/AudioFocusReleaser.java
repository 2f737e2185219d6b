/*
 * Gives up the manager's audio focus: it sets the audio mode back to normal, abandons focus in the
 * way the API level allows, and then clears the manager's hasFocus flag.
 */
package co.lorbemex.android;

import android.media.AudioManager;
import android.os.Build;

public final class AudioFocusReleaser implements Runnable {
    public final AudioFocusManager manager;

    public AudioFocusReleaser(AudioFocusManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.audioManager.setMode(AudioManager.MODE_NORMAL);

        // API 26 and above abandon by the stored request; older levels abandon by the manager as
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.audioManager.abandonAudioFocusRequest(manager.focusRequest);
        } else {
            manager.audioManager.abandonAudioFocus(manager);
        }
        manager.hasFocus = false;
    }
}
