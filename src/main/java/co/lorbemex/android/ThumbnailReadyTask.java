/*
 * Runnable that records a picked media file in the upload repository and adds it to the ongoing
 * smart action. Only photos are capped: when the selected photo count already reaches limit, the
 * file is discarded instead. Otherwise the file is appended to the freshly loaded list and saved,
 * and the list is reloaded to log the selected count. The screen-unlock watcher is cancelled on
 * both paths before returning.
 */
package co.lorbemex.android;

import co.lorbemex.android.commons.domain.MediaFile;

import java.util.List;

public final class ThumbnailReadyTask implements Runnable {
    public final int limit;
    public final MediaUploadRepository owner;
    public final MediaFile.Type type;
    public final MediaFile file;
    public final boolean isStart;

    public ThumbnailReadyTask(MediaUploadRepository uploadRepository,
                       MediaFile.Type type,
                       int capacity,
                       MediaFile file,
                       boolean start) {
        this.owner = uploadRepository;
        this.type = type;
        this.limit = capacity;
        this.file = file;
        this.isStart = start;
    }

    @Override
    public void run() {
        if (type == MediaFile.Type.Photo &&
                limit <= owner.filesByStatusAndType(MediaFile.Status.Selected, MediaFile.Type.Photo).size()) {
            owner.discardFile(file);
            SmartActionManager.cancelScreenUnlockWatcher();
            return;
        }

        // Save the given file as an ongoing media
        MediaFile mediaFile = file;
        // Loads first so the save writes the current stored list plus this file.
        owner.loadFiles();
        owner.getMediaFiles().add(mediaFile);
        owner.saveFiles();

        MediaFile.Status status = MediaFile.Status.Selected;
        MediaFile.Type type = this.type;
        // Reloaded so the logged count reflects what was just saved.
        owner.loadFiles();
        List<MediaFile> files = owner.filesByStatusAndType(status, type);

        Logger2.verbose("set bitmap [%d] photos", files.size());

        SmartActionManager.cancelScreenUnlockWatcher();
        SmartActionManager.addMediaToOngoingAction(type, isStart, file);
    }
}
