/*
 * Receives a decoded camera bitmap and saves it as a temporary image in the app's cache directory.
 * It then passes the saved path to the upload repository to load a thumbnail. If saving or
 * decoding fails, it cancels the screen unlock watcher instead and loads nothing.
 */
package co.lorbemex.android;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import co.lorbemex.android.commons.domain.MediaFile;
import co.lorbemex.android.commons.libs.graffiti.BitmapListener;
import co.lorbemex.android.commons.util.FileUtil;

import java.io.File;

/**
 * Callback for camera photo handling.
 */
public final class PhotoReadyListener implements BitmapListener {

    public final MediaUploadRepository owner;
    public final int requestId;
    public final String fileName;
    public final int type;

    public PhotoReadyListener(
            MediaUploadRepository owner,
            int requestId,
            String fileName,
            int type
    ) {
        this.owner = owner;
        this.requestId = requestId;
        this.fileName = fileName;
        this.type = type;
    }

    @Override
    public final void onReady(@NonNull Bitmap bitmap) {
        File cacheDir = owner.getAppContext().getCacheDir();
        // The file prefix includes the request id, so request 7 gives names starting with
        // photo_7_.
        String path = FileUtil.saveTempImage(
                cacheDir,
                "photo_" + requestId + "_",
                bitmap
        );
        Logger2.debug("converted original image %s", path);
        if (path == null) {
            // failed to save the photo
            SmartActionManager.cancelScreenUnlockWatcher();
            return;
        }

        // Unlike the URI-based listener, this always passes true and uses the file name given at
        // construction.
        boolean skipEmptyCheck = true;
        owner.loadImageThumbnail(path, fileName, requestId, MediaFile.Type.Photo, type,
                skipEmptyCheck);
    }

    @Override
    public final void onFailed() {
        SmartActionManager.cancelScreenUnlockWatcher();
    }
}
