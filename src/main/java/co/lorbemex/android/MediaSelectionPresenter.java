/*
 * Coordinates a media-attachment screen: it reads file counts and sizes from the media repository,
 * pushes loading state and free-space figures to the view, starts user, channel, chat and menu
 * loads through the executor with callbacks that hold this presenter, and decides on send or close
 * whether the view is checked and whether a survey or rating prompt follows. Photo and video
 * counts are snapshotted at construction so canSend can detect files removed since then. onSent
 * and close share pendingSubmit, so a send that arrives while the view is inactive or busy is
 * completed later by close.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.menu.Menu;
import co.lorbemex.android.commons.domain.MediaFile;
import co.lorbemex.android.commons.util.FileUtil;
import co.lorbemex.android.data.LocalRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MediaSelectionPresenter {

    public final SessionStore config;
    public final UseCaseExecutor dispatcher;
    public final MenuCommandHandler fileEvents;
    public final MenuPathUseCase uploadEvents;
    public final MenuLoadTask sessionEvents;
    public final StartChatAction chatEvents;
    public final EndUserLoader mediaEvents;

    public final MediaUploadRepository mediaRepository;
    public final LocalRepository repository;
    public final SendEmailHandler tracker;
    public final RedirectionTracker logger;

    public final String userName;
    public final String sessionId;

    public final boolean forceSend;

    public int photoCount;
    public int videoCount;
    public boolean photoAllowed;
    public boolean videoAllowed;

    public Menu menu;

    public int maxCount;
    public boolean busy;
    /**
     * Statuses that count as attached; updateSelection sums file sizes over these to get used and
     * free space.
     */
    public final List<MediaFile.Status> activeStatuses = Arrays.asList(MediaFile.Status.Selected, MediaFile.Status.Pending);

    /**
     * Set by onSent and cleared once the checked state is applied; close uses it to choose between
     * applying that state and finishing the view.
     */
    public boolean pendingSubmit;
    public boolean photoUploaded;
    public boolean videoUploaded;

    public final InAppCallView view;

    public boolean fileSkipped;
    public boolean mediaSkipped;
    public String caption;
    public String message;

    public MediaSelectionPresenter(@NonNull SessionStore configStore,
                                   @NonNull InAppCallView mediaView,
                                   @NonNull UseCaseExecutor useCaseExecutor,
                                   @NonNull MenuCommandHandler fileEventGenerator,
                                   @NonNull MenuPathUseCase uploadEventGenerator,
                                   @NonNull MenuLoadTask sessionEventGenerator,
                                   @NonNull StartChatAction channelEventGenerator,
                                   @NonNull EndUserLoader mediaEventGenerator,
                                   @NonNull MediaUploadRepository mediaRepo,
                                   @NonNull LocalRepository localRepo,
                                   @NonNull SendEmailHandler trackerRepo,
                                   @NonNull RedirectionTracker sendRepo,
                                   @Nullable String name,
                                   @Nullable String id,
                                   boolean isLenient) {
        this.config = configStore;
        this.view = mediaView;
        this.dispatcher = useCaseExecutor;

        this.fileEvents = fileEventGenerator;
        this.uploadEvents = uploadEventGenerator;
        this.sessionEvents = sessionEventGenerator;
        this.chatEvents = channelEventGenerator;
        this.mediaEvents = mediaEventGenerator;

        this.mediaRepository = mediaRepo;
        this.repository = localRepo;
        this.tracker = trackerRepo;
        this.logger = sendRepo;

        this.userName = name;
        this.sessionId = id;

        this.forceSend = isLenient;
        // The email-sent flag is reset for each new presenter, before the count snapshot is taken.
        repository.setEmailSent(false);
        loadMediaCounts();
    }

    public final void close() {
        mediaRepository.clearAll();

        if (pendingSubmit) {
            if (view.isActive()) {
                // Checked only when both uploads finished, unless forceSend overrides: photo done,
                // video not and forceSend false gives false.
                view.setChecked((photoUploaded && videoUploaded) || forceSend);
            }
            pendingSubmit = false;
        } else {
            if (view.isActive()) {
                view.stopChatService();
                view.finish();
            }
        }

        // A survey takes precedence over the rating prompt, and rate-possible is switched off
        // before the survey is shown.
        RatingStorage rater = repository.getRateRepository();
        if (rater.isRatePossible()) {
            if (rater.getRating() != null && rater.getRating().getSurveyEnabled() != null && rater.getRating().getSurveyEnabled()) {
                rater.setRatePossible(false);
                rater.markSurveyUnanswered();
                view.showSurvey();
            } else if (rater.canShowRating()) {
                view.refresh();
            }
        }
    }

    /**
     * Counts Selected plus Pending files by concatenating the results of the two status queries.
     */
    public final int getActiveMediaCount() {
        ArrayList<MediaFile> list = new ArrayList<>();
        list.addAll(mediaRepository.filesByStatus(MediaFile.Status.Selected));
        list.addAll(mediaRepository.filesByStatus(MediaFile.Status.Pending));

        return list.size();
    }

    /**
     * When the photo request has not been shown, sending is refused if fewer photos or videos
     * exist than at construction: with a snapshot of 2 photos and only 1 present now, it returns
     * false. Otherwise both photoAllowed and videoAllowed must be true.
     */
    public final boolean canSend() {
        boolean allowed = false;
        if (!SmartActionManager.photoRequestShown) {
            int photoCnt = mediaRepository.countByType(MediaFile.Type.Photo);
            int videoCnt = mediaRepository.countByType(MediaFile.Type.Video);
            if (photoCnt < photoCount || videoCnt < videoCount) {
                return allowed;
            }
        }

        allowed = photoAllowed && videoAllowed;
        return allowed;
    }

    public final void onSent() {
        // Recorded before the active check so close can complete a send that arrived while the
        // view was inactive.
        pendingSubmit = true;
        if (!view.isActive()) {
            return;
        }

        // The send finishes here only when the view is not ready and nothing is busy; otherwise
        // the buttons are reset and pendingSubmit stays set for close.
        if (!view.isReady() && !busy) {

            view.setChecked((photoUploaded && videoUploaded) || forceSend);
            pendingSubmit = false;

            RatingStorage rater = repository.getRateRepository();
            if (rater.isRatePossible()) {
                if (rater.getRating() != null && rater.getRating().getSurveyEnabled() != null && rater.getRating().getSurveyEnabled()) {
                    rater.setRatePossible(false);
                    rater.markSurveyUnanswered();
                    view.showSurvey();
                } else if (rater.canShowRating()) {
                    view.refresh();
                }
            }

        } else {
            view.setButtons(true, false);
        }
    }

    /**
     * Selection is refreshed before any load is dispatched; the user and channel loads are skipped
     * when their flags are set, and the menu load runs on the result pool.
     */
    public final void start() {
        updateSelection();

        if (!fileSkipped) {
            dispatcher.executeWithCallback(mediaEvents, new EndUserLoader.LoadRequest(), new UserInfoCallback(this));
        }

        if (!mediaSkipped) {
            dispatcher.executeWithCallback(fileEvents, new MenuCommandHandler.MenuIdPayload(config.sessionToken), new ChannelsResultCallback(this));
        }

        dispatcher.executeWithCallback(chatEvents, new StartChatAction.EmptyParams(), new ChannelLoadCallback(this));
        dispatcher.executeOnResultPool(sessionEvents, new MenuLoadTask.MenuLoadParams(false, config.sessionToken, true), new MenuStateCallback(this));

    }

    /**
     * Snapshot that canSend treats as the minimum counts; taken once from the constructor.
     */
    public final void loadMediaCounts() {
        photoCount = mediaRepository.countByType(MediaFile.Type.Photo);
        videoCount = mediaRepository.countByType(MediaFile.Type.Video);
    }

    /**
     * Loading is set false only when at least five Selected or Pending files exist; with zero or
     * one to four files it is set true, and the inner selected count is only logged.
     */
    public final void updateSelection() {
        if (view.isActive()) {
            if (getActiveMediaCount() > 0) {
                MediaFile.Status status = MediaFile.Status.Selected;
                List<MediaFile.Status> statuses = Arrays.asList(status, MediaFile.Status.Pending);
                mediaRepository.loadFiles();
                // no more than five files can be attached
                boolean full = 5 <= mediaRepository.filesByStatuses(statuses).size();
                Logger2.debug("is full : %s", full);
                if (full) {
                    view.setLoading(false);
                } else {
                    List<MediaFile.Status> selected = Collections.singletonList(status);
                    mediaRepository.loadFiles();
                    int size = mediaRepository.filesByStatuses(selected).size();
                    Logger2.debug("media number : %d", size);
                    view.setLoading(true);
                }
            } else {
                view.setLoading(true);
            }
        }

        if (view.isActive()) {
            // free and used space out of the 18 MB attachment limit
            view.updateLocation(FileUtil.getFileSizeInMB(18000000L - mediaRepository.totalFileSize(activeStatuses)), FileUtil.getFileSizeInMB(mediaRepository.totalFileSize(activeStatuses)), getActiveMediaCount());
            view.showDialog();
        }

    }


}
