/*
 * Handles MediaRecorder info events for the owning capture fragment: on reaching the maximum file
 * size it shows a short toast and calls unlockOrientation(false) on the owner; other info codes
 * are ignored.
 */
package co.lorbemex.android;

import android.media.MediaRecorder;
import android.widget.Toast;

public final class RecordingInfoListener implements MediaRecorder.OnInfoListener {

    public final VideoCaptureFragment owner;

    public RecordingInfoListener(VideoCaptureFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            //noinspection ResourceType
            Toast.makeText(
                    owner.getActivity(),
                    R.string.ujet_mcam_file_size_limit_reached,
                    Toast.LENGTH_SHORT)
                    .show();
            owner.unlockOrientation(false);
        }
    }
}
