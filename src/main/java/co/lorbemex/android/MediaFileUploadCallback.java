/*
 * Task callback for one media upload. On success it records the file in the shared map under the
 * returned string. After either outcome it runs the follow-up runnable, so the follow-up runs
 * after a failure as well.
 */
package co.lorbemex.android;

import co.lorbemex.android.common.TaskCallback;
import co.lorbemex.android.commons.domain.MediaFile;

import java.util.HashMap;

public final class MediaFileUploadCallback implements TaskCallback<String> {
    public final HashMap map;
    public final MediaFile file;
    public final Runnable callback;

    public MediaFileUploadCallback(HashMap map, MediaFile file, MediaUploadRunnable callback) {
        this.map = map;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void onTaskFailure() {
        callback.run();
    }

    @Override
    public final void onTaskSuccess(String object) {
        String source = (String) object;

        map.put(source, file);
        callback.run();
    }
}
