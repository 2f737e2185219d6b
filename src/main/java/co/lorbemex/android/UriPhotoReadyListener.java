/*
 * Receives a decoded bitmap for a content URI and saves it as a temporary image in the app's cache
 * directory. It then asks the upload repository to load a thumbnail for it. The file name is the
 * repository's display name for the URI, and the last flag is always false. If saving or decoding
 * fails, it cancels the screen unlock watcher and loads nothing.
 */
package co.lorbemex.android;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import co.lorbemex.android.commons.domain.MediaFile;
import co.lorbemex.android.commons.libs.graffiti.BitmapListener;
import co.lorbemex.android.commons.util.FileUtil;

import java.io.File;

/**
 * Callback for gallery bitmap or camera photo handling.
 */
public final class UriPhotoReadyListener implements BitmapListener {

    public final MediaUploadRepository owner;
    public final int requestId;
    public final Uri uri;
    public final int type;
    public final boolean flag;

    public UriPhotoReadyListener(
            MediaUploadRepository owner,
            int requestId,
            Uri uri,
            int type
    ) {
        this.owner = owner;
        this.requestId = requestId;
        this.uri = uri;
        this.type = type;
        this.flag = false;
    }

    @Override
    public final void onReady(@NonNull Bitmap bitmap) {
        File cacheDir = owner.getAppContext().getCacheDir();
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

        // The name is resolved only after the save succeeds, so a failed save never queries the
        // URI.
        String fileName = owner.resolveDisplayName(uri);
        owner.loadImageThumbnail(path, fileName, requestId, MediaFile.Type.Photo, type, flag);
    }

    @Override
    public final void onFailed() {
        SmartActionManager.cancelScreenUnlockWatcher();
    }
}
