/*
 * Watches the device's active audio recordings and ends the ongoing call through the call service
 * once more than one recording is reported at the same time.
 */
package co.lorbemex.android;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import co.lorbemex.android.service.UjetCallService;

import java.util.List;

/**
 * Notifies the call service when more than one audio recording is active.
 */
public final class AudioRecordingMonitor extends AudioManager.AudioRecordingCallback {

    public final UjetCallService service;

    public AudioRecordingMonitor(UjetCallService service) {
        this.service = service;
    }

    @Override
    public final void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        // A null list counts as zero, and a single recording leaves the call alone; only a count
        // of 2 or more ends it.
        int numActive = 0;
        if (configs != null) {
            numActive = configs.size();
        }
        if (numActive > 1) {
            UjetCallService.endInterruptedCall(service);
        }
    }
}
