/*
 * Shows a non-cancelable dialog whose three buttons open a gallery picker, a still-photo camera or
 * a video camera, and hands each resulting file to a MediaUploadTask presenter built in onCreate.
 * Each button calls presenter.connection while it is active, and this class's onMuted, onPaused
 * and onResumed start the matching activity under its own request code. onActivityResult
 * dispatches on that code, sending picked URIs through handleSelectedUri and recorded videos
 * through handleRecordedVideo. Both check presenter.isWithinQuota before passing images to a
 * Graffiti resize or videos to the repository. If the camera screen returns an mcam_error extra, a
 * system capture intent writing to a FileProvider URI is started under an *_OLD code instead.
 */
package co.lorbemex.android.clean.presentation.media.source;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import co.lorbemex.android.R;
import co.lorbemex.android.clean.presentation.email.EmailAlertDialogFragment;
import co.lorbemex.android.commons.domain.MediaFile;
import co.lorbemex.android.commons.libs.graffiti.Graffiti;
import co.lorbemex.android.commons.util.FileUtil;
import co.lorbemex.android.commons.util.IOUtil;
import co.lorbemex.android.PhotoReadyListener;
import co.lorbemex.android.MediaUploadRepository;
import co.lorbemex.android.LocaleUtil;
import co.lorbemex.android.BaseDialogBuilder;
import co.lorbemex.android.Logger2;
import co.lorbemex.android.PermissionUtils;
import co.lorbemex.android.MaterialCameraConfig;
import co.lorbemex.android.StartChatAction;
import co.lorbemex.android.CallControls2;
import co.lorbemex.android.VideoSelectCallback2;
import co.lorbemex.android.ChatResultCallback;
import co.lorbemex.android.ui.button.FancyButton;
import co.lorbemex.android.MediaUploadTask;
import co.lorbemex.android.SmartActionManager;
import co.lorbemex.android.SessionManager;
import co.lorbemex.android.BaseDialogFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This class allows the user to take a photo or record a video from camera or select a media from the gallery.
 * Selected media files are sent to the presenter.
 */
public class MediaSourceDialogFragment extends BaseDialogFragment implements CallControls2 {

    /**
     * Passed as the request code of the size-limit alert dialog opened by handleSelectedUri and
     * handleRecordedVideo.
     */
    public static final int REQUEST_NONE = 0;

    /**
     * Each launch in this class uses one of these codes, and onActivityResult picks its branch by
     * them, so they must stay distinct; the *_OLD codes mark the system camera fallback.
     */
    private static final int REQUEST_CODE_PICK = 11010;
    private static final int REQUEST_CODE_PHOTO = 11011;
    private static final int REQUEST_CODE_PHOTO_OLD = 11013;
    private static final int REQUEST_CODE_VIDEO = 11012;
    private static final int REQUEST_CODE_VIDEO_OLD = 11014;

    /**
     * Upper bound on Selected files in the multi-pick loop: with 3 already Selected and 4 items
     * picked, the first bound is min(4, 5 - 3) = 2.
     */
    private static final int MAX_FILES_COUNT = 5;
    /**
     * Used as the camera's maxAllowedFileSize, the system recorder's EXTRA_SIZE_LIMIT, and the
     * total in the size-limit error text.
     */
    private static final long MAX_SIZE_BYTES = 18000000L;

    /**
     * Created in onCreate; every callback below dereferences it without a null check except
     * onSaveInstanceState.
     */
    public MediaUploadTask presenter;
    /**
     * Set just before the system camera fallback is launched and read when REQUEST_CODE_PHOTO_OLD
     * returns, so it must survive activity recreation in between.
     */
    public String photoPath;
    public Uri photoUri;
    /**
     * Restored from saved state and fed to the presenter's constructor; the value saved later
     * comes from presenter.pendingCount, not from this field.
     */
    public int convertingPhotoCount;
    /**
     * Read from the fragment arguments; when null, close and closeDialog post no fragment result
     * at all.
     */
    public String requestKey;
    /**
     * Echoed back as "request_code" in the fragment result so the listener can tell which request
     * finished.
     */
    public int requestCode;

    /**
     * Default constructor required by system.
     */
    @Keep
    public MediaSourceDialogFragment() {
        // Leave empty
    }

    /**
     * The isAdded guard drops clicks arriving after detach; the call is forwarded only while
     * presenter.connection reports active. In this class onMuted opens the gallery picker.
     */
    private void onSelectLibraryClicked(View view) {
        if (!isAdded()) {
            return;
        }
        if (presenter.connection.isActive()) {
            presenter.connection.onMuted();
        }
    }

    /**
     * Forwards to onPaused on presenter.connection; this class's onPaused starts the camera in
     * still-shot mode under REQUEST_CODE_PHOTO.
     */
    private void onTakePhotoClicked(View view) {
        if (!isAdded()) {
            return;
        }
        if (presenter.connection.isActive()) {
            presenter.connection.onPaused();
        }
    }

    /**
     * Forwards to onResumed on presenter.connection; this class's onResumed starts the camera for
     * video under REQUEST_CODE_VIDEO.
     */
    private void onRecordVideoClicked(View view) {
        if (!isAdded()) {
            return;
        }
        if (presenter.connection.isActive()) {
            presenter.connection.onResumed();
        }
    }

    /**
     * Treats the status string as a locale tag and applies it to the host activity, only while
     * attached.
     */
    @Override
    public void setStatus(@NonNull String status) {
        FragmentActivity activity = getActivity();
        if (activity != null && isAdded()) {
            LocaleUtil.updateLocaleByTag(activity, status);
        }
    }

    @Override
    public void closeDialog() {
        presenter.closeIfActive();

        Bundle args = new Bundle();
        args.putInt("request_code", requestCode);
        args.putInt("result_code", Activity.RESULT_CANCELED);
        if (requestKey != null) {
            getParentFragmentManager().setFragmentResult(requestKey, args);
        }
    }

    /**
     * Shows the video-selection error string as a long toast; returns early when detached, since
     * getActivity would then be null.
     */
    @Override
    public void showProgress() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        String errorMessage =
                getActivity().getString(R.string.ujet_video_select_error_android);
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Requests media permissions only when they are missing; onRequestPermissionsResult closes the
     * presenter if code 4 comes back and they are still missing.
     */
    @Override
    public void hideProgress() {
        if (PermissionUtils.hasMediaPermissions(getActivity())) {
            // Do nothing
        } else {
            PermissionUtils.requestMediaPermissions(this);
        }
    }

    /**
     * Activity is tied to the fragment being added to its activity.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void close() {
        Bundle args = new Bundle();
        args.putInt("request_code", requestCode);
        args.putInt("result_code", Activity.RESULT_OK);
        if (requestKey != null) {
            getParentFragmentManager().setFragmentResult(requestKey, args);
        }

        dismiss();
    }

    @Override
    public void onMuted() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "image/*", "video/*" });
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, REQUEST_CODE_PICK);
        } else {
            Toast.makeText(getActivity(),
                        "No apps are available for getting a photo",
                        Toast.LENGTH_LONG).show();
            Logger2.warning("No apps are available for getting a photo");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photo_path");
            photoUri = savedInstanceState.getParcelable("photo_uri");
            convertingPhotoCount = savedInstanceState.getInt("converting_photo_count");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                // The StartChatAction runs before any picked file is examined, and only on
                // RESULT_OK.
                presenter.navigator.executeWithCallback(presenter.listener,
                        new StartChatAction.RequestValues(), new ChatResultCallback(presenter));
                // A multi-item pick comes back as ClipData, a single item as getData; the ClipData
                // path is checked first.
                if (data.getClipData() != null) {
                    ClipData cd = data.getClipData();

                    // The limit is evaluated again for every item since each added file counts
                    for (int i = 0; ; i++) {
                        int itemCount = cd.getItemCount();
                        MediaUploadRepository repository = presenter.mediaRepository;
                        List<MediaFile.Status> statuses = Collections.singletonList(MediaFile.Status.Selected);
                        repository.loadFiles();
                        // With 5 or more files already Selected, the bound is zero or negative, so
                        // the loop returns before handling any item.
                        if (i >= Math.min(itemCount, MAX_FILES_COUNT - repository.filesByStatuses(statuses).size())) {
                            return;
                        }
                        Logger2.debug("Selected media data: %s (expected URI)", cd.getItemAt(i)
                                .getUri());
                        // Stops at the first item that fails path lookup or quota; items handled
                        // before it stay queued.
                        if (!handleSelectedUri(data.getClipData().getItemAt(i).getUri())) {
                            return;
                        }
                    }
                } else if (data.getData() != null) {
                    Logger2.debug("Selected media data: %s (expected URI)", data.getData());
                    // For a single pick the boolean result is not used, as there are no further
                    // items to stop.
                    handleSelectedUri(data.getData());
                }
            }
        } else if (requestCode == REQUEST_CODE_PHOTO) {
            // The camera's photo result goes to the repository with 5, and the count it returns is
            // added to pendingCount; without a repository the presenter is closed.
            if (resultCode == Activity.RESULT_OK) {
                MediaUploadRepository repository = presenter.mediaRepository;
                if (repository == null) {
                    presenter.closeIfActive();
                } else {
                    presenter.pendingCount += repository.handlePickerResult(5, data);
                }
            } else if (data != null && data.hasExtra("mcam_error")) {
                // Fall back to the system camera app
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Create a temporary file where the photo should go
                    File photoFile = null;
                    try {
                        // The temp file lives in the app's external Pictures directory; an
                        // IOException leaves photoFile null, which leads to the "no apps" toast
                        // below.
                        photoFile =
                            File.createTempFile("ujet_photo_0", ".jpg", getActivity()
                                    .getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the file was successfully created
                    if (photoFile != null) {
                        // The authority is the package name plus ".ujet.fileprovider", and
                        // FileProvider only resolves it if it matches a provider declared in the
                        // manifest.
                        Uri photoURI = FileProvider.getUriForFile(getActivity(),
                                String.format("%s.ujet.fileprovider", getActivity().getPackageName()), photoFile);

                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        // Grants read and write on the content URI to every activity that can
                        // handle the capture intent, since the capturing app must write the image
                        // into it.
                        for (ResolveInfo resolveInfo : getActivity().getPackageManager()
                                .queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            getActivity().grantUriPermission(packageName, photoURI,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        // Stored before launch because the capture result carries no path;
                        // REQUEST_CODE_PHOTO_OLD reads photoPath, and onSaveInstanceState keeps
                        // both while photoUri is non-null.
                        photoUri = photoURI;
                        photoPath = photoFile.getAbsolutePath();
                        startActivityForResult(cameraIntent, REQUEST_CODE_PHOTO_OLD);
                        // The toast appears right after the system camera is launched, so it shows
                        // over or behind the fallback app.
                        Toast.makeText(getActivity(), R.string.ujet_photo_fail_to_open_camera_android,
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "No apps are available for taking a photo", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "No apps are available for taking a photo", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == REQUEST_CODE_PHOTO_OLD) {
            // Reads the file the fallback camera wrote to photoPath and starts a 960x960 resize
            // with disk caching off; PhotoReadyListener gets a fresh id from getNextId and no
            // display name.
            if (resultCode == Activity.RESULT_OK) {
                String path = photoPath;
                MediaUploadRepository repository = presenter.mediaRepository;
                if (repository == null) {
                    presenter.closeIfActive();
                } else {
                    int count = presenter.pendingCount;
                    int localId = repository.getNextId();
                    Graffiti.with(repository.getAppContext()).from(path).diskCache(false).resize(960, 960)
                            .get(new PhotoReadyListener(repository, localId, null, 5));
                    // pendingCount is read before the conversion starts and stored as count + 1,
                    // so it counts conversions started, not finished.
                    presenter.pendingCount = count + 1;
                }
                // Cleared only on RESULT_OK; after a cancel both fields keep their values and stay
                // in saved state.
                photoUri = null;
                photoPath = null;
            }
        } else if (requestCode == REQUEST_CODE_VIDEO) {
            // Unlike the pick branch, the StartChatAction here runs whatever the result code is.
            presenter.navigator.executeWithCallback(presenter.listener,
                    new StartChatAction.RequestValues(), new ChatResultCallback(presenter));
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri == null) {
                    presenter.finishAndClose();
                    Logger2.warning("Recorded video data doesn't exist");
                } else {
                    Logger2.debug("Recorded video data: %s", uri);
                    // The returned URI's path is used directly as a file path, so an empty path
                    // ends the flow through finishAndClose.
                    String path = uri.getPath();
                    if (TextUtils.isEmpty(path)) {
                        Logger2.warning("Filename of recorded video is null");
                        presenter.finishAndClose();
                    } else {
                        File file = new File(path);
                        handleRecordedVideo(file);
                    }
                }
            } else if (data != null && data.hasExtra("mcam_error")) {
                // Fall back to the system video camera app
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Create a temporary file where the video should go
                    File videoFile = null;
                    try {
                        videoFile =
                            File.createTempFile("ujet_video_", ".mp4", getActivity()
                                    .getExternalFilesDir(Environment.DIRECTORY_MOVIES));
                    } catch (Exception ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the file was successfully created
                    if (videoFile != null) {
                        Uri videoUri = FileProvider.getUriForFile(getActivity(),
                                String.format("%s.ujet.fileprovider", getActivity().getPackageName()), videoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, MAX_SIZE_BYTES);
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 8);
                        for (ResolveInfo resolveInfo : getActivity().getPackageManager()
                                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            getActivity().grantUriPermission(packageName, videoUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        startActivityForResult(intent, REQUEST_CODE_VIDEO_OLD);
                        Toast.makeText(getActivity(), R.string.ujet_video_fail_to_open_camera_android,
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "No apps are available for taking a photo", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "No apps are available for taking a photo", Toast.LENGTH_LONG).show();
                }
            } else {
                Logger2.info("Canceled recording a video");
            }
        } else if (requestCode == REQUEST_CODE_VIDEO_OLD) {
            // The video file is looked for under the app's external files root, with the returned
            // URI's path appended; if that root is unavailable, the presenter finishes and closes.
            presenter.navigator.executeWithCallback(presenter.listener,
                    new StartChatAction.RequestValues(), new ChatResultCallback(presenter));
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    Uri videoURI = data.getData();
                    File saveDirectory = getActivity().getExternalFilesDir(null);
                    if (saveDirectory != null) {
                        File videoFile = new File(saveDirectory, videoURI.getPath());
                        handleRecordedVideo(videoFile);
                    } else {
                        Logger2.warning("Can't get save directory path");
                        presenter.finishAndClose();
                    }
                    // Permissions granted before launch are revoked once the result has been
                    // handled, but only when data carried a URI.
                    getActivity().revokeUriPermission(videoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    presenter.finishAndClose();
                    Logger2.warning("Recorded video data doesn't exist");
                }
            }
        }
    }

    /**
     * Pairs a readable file path with its size in bytes; handleSelectedUri checks fileSize against
     * the quota and reads the path for resizing or video upload. Being an inner class, each
     * instance holds a reference to the enclosing fragment.
     */
    public final class MediaInfo {
        public final String fileName;
        public final long fileSize;

        public MediaInfo(String fileName, long size) {
            this.fileName = fileName;
            this.fileSize = size;
        }

        @Override
        public String toString() {
            // Used in the debug log after a pick is resolved.
            return "[MediaInfo] filename : " + fileName + ", fileSize : " + fileSize;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            requestKey = args.getString("args_request_key");
            requestCode = args.getInt("args_request_code");
        }

        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photo_path");
            photoUri = savedInstanceState.getParcelable("photo_uri");
            convertingPhotoCount = savedInstanceState.getInt("converting_photo_count");
        }
        // The presenter receives this fragment, the session's media repository, a use-case handler
        // and a sync task; getActivity must be non-null here.
        presenter = new MediaUploadTask(
                SessionManager.getMediaRepository(getActivity()),
                this, SessionManager.getUseCaseHandler(),
                SessionManager.createSyncTask(getActivity()),
                convertingPhotoCount);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseDialogBuilder builder = createPresenter();

        builder.layoutResId = R.layout.ujet_dialog_media_source;
        builder.title = getString(R.string.ujet_common_attachment);
        builder.themeResId = ViewGroup.LayoutParams.WRAP_CONTENT;
        builder.gravity = Gravity.CENTER;
        // Not cancelable, so back presses and outside taps do not close it; close is the only
        // method here that dismisses it.
        Dialog dlg = builder.setCancelable(false).create();

        ImageView titleIcon = dlg.findViewById(R.id.icon);
        // Tints the title icon with the primary color from getUjetStyle.
        titleIcon.setColorFilter(getUjetStyle().getColorPrimary());

        FancyButton mLibraryButton = dlg.findViewById(R.id.select_library);
        applyPrimaryStyle(mLibraryButton);
        mLibraryButton.setOnClickListener(this::onSelectLibraryClicked);

        FancyButton mCameraButton = dlg.findViewById(R.id.take_photo);
        applyPrimaryStyle(mCameraButton);
        mCameraButton.setOnClickListener(this::onTakePhotoClicked);

        FancyButton mVideoButton = dlg.findViewById(R.id.record_media);
        applyPrimaryStyle(mVideoButton);
        mVideoButton.setOnClickListener(this::onRecordVideoClicked);

        // Restores the same three fields as onCreate; with saved state present they end up holding
        // the saved values.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photo_path");
            photoUri = savedInstanceState.getParcelable("photo_uri");
            convertingPhotoCount = savedInstanceState.getInt("converting_photo_count");
        }
        return dlg;
    }

    @Override
    public void onDestroy() {
        // Clears the static watcher so it holds nothing once this fragment is destroyed.
        SmartActionManager.screenUnlockWatcher = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only code 4 is inspected; if media permissions are still missing afterwards, the
        // presenter is closed.
        if (requestCode == 4) {
            if (!PermissionUtils.hasMediaPermissions(getActivity())) {
                // close this dialog
                presenter.closeIfActive();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is re-attached on every resume, including returns from the picker or
        // camera.
        presenter.attach();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Path and URI are saved only between the launch of the system camera and its result; the
        // count comes from the presenter, so conversions started since onCreate are included.
        if (photoUri != null) {
            outState.putString("photo_path", photoPath);
            outState.putParcelable("photo_uri", photoUri);
        }
        if (presenter != null) {
            outState.putInt("converting_photo_count", presenter.pendingCount);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photo_path");
            photoUri = savedInstanceState.getParcelable("photo_uri");
            convertingPhotoCount = savedInstanceState.getInt("converting_photo_count");
        }
    }

    @Override
    public void onPaused() {
        //create folder
        File folder = new File(getActivity().getCacheDir(), "UjetPictures");
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdirs();
        } else {
            if (!folder.isDirectory()) {
                if (folder.delete()) {
                    success = folder.mkdirs();
                } else {
                    success = false;
                }
            }
        }

        CamcorderProfile profile = getCamcorderProfile();
        if (profile == null) {
            Toast.makeText(getActivity(),
                    "There is no available Camcorder profile",
                    Toast.LENGTH_LONG).show();
            Logger2.warning("There is no available Camcorder profile");
            return;
        }
        int width = profile.videoFrameWidth;
        int height = profile.videoFrameHeight;

        if (!success) {
            Toast.makeText(getActivity(),
                    "Can't create a directory to save a photo",
                    Toast.LENGTH_LONG).show();
            Logger2.warning("Can't create a directory to save a photo");
            return;
        }
        // The camera screen handles opening camera and callback
        MaterialCameraConfig camera = new MaterialCameraConfig(this);
        camera.saveDir = folder.getAbsolutePath();
        camera.maxAllowedFileSize = MAX_SIZE_BYTES;
        camera.qualityProfile = profile.quality;
        camera.videoPreferredHeight = height;
        camera.videoPreferredAspect = (float) width / (float) height;
        camera.stillShot = true;
        // The result arrives in the REQUEST_CODE_PHOTO branch, where an mcam_error extra triggers
        // the system camera fallback.
        camera.startForResult(REQUEST_CODE_PHOTO);
    }

    @Override
    public void onResumed() {
        //create folder
        File folder = new File(getActivity().getCacheDir(), "UjetMovies");
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdirs();
        } else {
            if (!folder.isDirectory()) {
                if (folder.delete()) {
                    success = folder.mkdirs();
                } else {
                    success = false;
                }
            }
        }
        if (!success) {
            Toast.makeText(getActivity(),
                    "Can't create a directory to save a video",
                    Toast.LENGTH_LONG).show();
            Logger2.warning("Can't create a directory to save a video");
            return;
        }

        // Only select camera if a camcorder profile is available
        CamcorderProfile profile = getCamcorderProfile();
        if (profile == null) {
            Toast.makeText(getActivity(),
                    "There is no available Camcorder profile",
                    Toast.LENGTH_LONG).show();
            Logger2.warning("There is no available Camcorder profile");
            return;
        }
        int width = profile.videoFrameWidth;
        int height = profile.videoFrameHeight;

        MaterialCameraConfig camera = new MaterialCameraConfig(this);
        camera.allowRetry = true;
        camera.autoSubmit = false;
        camera.saveDir = folder.getAbsolutePath();
        camera.showPortraitWarning = false;
        camera.defaultToFrontFacing = false;
        camera.allowChangeCamera = true;
        camera.retryExits = false;
        camera.restartTimerOnRetry = false;
        camera.continueTimerInPlayback = false;
        camera.videoFrameRate = profile.videoFrameRate;
        camera.qualityProfile = profile.quality;
        camera.videoPreferredHeight = height;
        camera.videoPreferredAspect = (float) width / (float) height;
        camera.maxAllowedFileSize = MAX_SIZE_BYTES;
        camera.audioDisabled = true;
        // The result arrives in the REQUEST_CODE_VIDEO branch, which reads the file path from the
        // returned URI.
        camera.startForResult(REQUEST_CODE_VIDEO);
    }

    /**
     * Process the user selected media
     * @param uri The selected uri
     * @return {@code true} if the selected uri is valid and added to the uploading list
     */
    public boolean handleSelectedUri(Uri uri) {
        MediaInfo mediaInfo = null;
        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE
        };

        Cursor cursor = null;
        try {
            // An exception from the query is logged and treated like a null cursor.
            cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        } catch (Exception e) {
            Logger2.warning("Failed to resolve the content", e);
        }
        if (cursor == null) {
            Logger2.warning("Couldn't resolve uri %s", uri);
        } else {
            try {
                int column_index1 = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                int column_index2 = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
                int column_index3 = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE);

                // Only the first row is read; the return value of moveToFirst is not checked.
                cursor.moveToFirst();

                String mimeType = cursor.getString(column_index3);

                String fileName = cursor.getString(column_index1);
                long fileSize = cursor.getLong(column_index2);

                // A path that doesn't exist leads to copyToTempFile, and the temp file's size then
                // replaces the size reported by the query.
                boolean fileAvailable = FileUtil.exists(fileName);
                if (!fileAvailable) {
                    Logger2.debug("Couldn't find file with content resolver %s", uri);
                    // Copy the file to the internal storage
                    mediaInfo = copyToTempFile(uri, mimeType);
                } else {
                    mediaInfo = new MediaInfo(fileName, fileSize);
                }
            } catch (IllegalArgumentException e) {
                Logger2.warning("Failed to get information", e);
            } finally {
                // The cursor is closed on every path, including when a column is missing.
                IOUtil.closeQuietly(cursor);
            }
        }

        // A null uri reaches here only after the query has already been tried with it.
        if (uri == null || mediaInfo == null) {
            presenter.finishAndClose();
            return false;
        }

        Logger2.debug("Selected media information: %s", mediaInfo);
        if (presenter.isWithinQuota(mediaInfo.fileSize)) {
            MediaUploadRepository repository = presenter.mediaRepository;
            if (repository == null) {
                presenter.closeIfActive();
            } else {
                String type;
                // For content URIs the resolver reports the type; for other schemes it is looked
                // up from the lowercased extension, so "clip.MP4" maps through "mp4".
                if (uri.getScheme() != null && uri.getScheme().equals("content")) {
                    type = repository.getAppContext().getContentResolver().getType(uri);
                } else {
                    String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                }
                String name = presenter.mediaRepository.resolveDisplayName(uri);
                // Types are matched by prefix, so "image/png" resizes and "video/mp4" uploads; any
                // other type is neither queued nor rejected.
                if (type != null && type.startsWith("image")) {
                    int count = presenter.pendingCount;
                    MediaUploadRepository photoRepository = presenter.mediaRepository;
                    int localId = photoRepository.getNextId();
                    Graffiti.with(photoRepository.getAppContext()).from(mediaInfo.fileName).diskCache(false).resize(960, 960)
                            .get(new PhotoReadyListener(photoRepository, localId, name, 5));
                    // Counts the started conversion, as in the REQUEST_CODE_PHOTO_OLD branch.
                    presenter.pendingCount = count + 1;
                } else if (type != null && type.startsWith("video")) {
                    presenter.mediaRepository.addVideoFromFile(mediaInfo.fileName, name, false,
                            new VideoSelectCallback2(presenter));
                }
            }
        } else {
            // The message is formatted with three values: the size limit, the total of Selected
            // files, and the remainder left after Selected and Pending files. With 15000000 bytes
            // in use, the remainder is 18000000 - 15000000 = 3000000 bytes before MB conversion.
            String error =
                    getString(R.string.ujet_email_attachments_error_size_limit);
            String maxSizeString =
                    String.valueOf(FileUtil.getFileSizeInMB(MAX_SIZE_BYTES)) + " MB";
            String currentSizeString = String.valueOf(FileUtil.getFileSizeInMB(
                    presenter.mediaRepository.totalFileSize(Collections.singletonList(MediaFile.Status.Selected)))) + " MB";
            long availableSizeByte = MAX_SIZE_BYTES
                    - presenter.mediaRepository.totalFileSize(Arrays.asList(MediaFile.Status.Selected, MediaFile.Status.Pending));
            String remainSizeString = String.valueOf(FileUtil.getFileSizeInMB(availableSizeByte)) + " MB";
            String errorMessage = String.format(error,
                    maxSizeString, currentSizeString, remainSizeString);

            FragmentManager fragmentManager = getFragmentManager();
            // The alert is skipped when detached or after state is saved, since showing a fragment
            // after onSaveInstanceState throws IllegalStateException.
            if (isAdded() && fragmentManager != null && !isStateSaved()) {
                EmailAlertDialogFragment alertDialog = EmailAlertDialogFragment.newInstance("MediaSourceDialogFragment",
                        REQUEST_NONE, null, errorMessage,
                        false, false);
                alertDialog.show(fragmentManager, "EmailAlertDialogFragment");
            }
            return false;
        }
        return true;
    }

    /**
     * Process the media file which is recorded by user.
     * @param tempFile The recorded file, it must be a temp file.
     */
    public void handleRecordedVideo(File tempFile) {
        if (!tempFile.isFile()) {
            Logger2.warning("The file of recorded file doesn't exists");
            presenter.finishAndClose();
            return;
        }
        Logger2.debug("Recorded video name: %s", tempFile.getName());
        long fileSize = tempFile.length();
        if (presenter.isWithinQuota(fileSize)) {
            presenter.mediaRepository.addVideoFromFile(tempFile.getAbsolutePath(), null, true,
                    new VideoSelectCallback2(presenter));
        } else {
            String error =
                    getString(R.string.ujet_email_attachments_error_size_limit);
            String maxSizeString =
                    String.valueOf(FileUtil.getFileSizeInMB(MAX_SIZE_BYTES)) + " MB";
            String currentSizeString = String.valueOf(FileUtil.getFileSizeInMB(
                    presenter.mediaRepository.totalFileSize(Collections.singletonList(MediaFile.Status.Selected)))) + " MB";
            long availableSizeByte = MAX_SIZE_BYTES
                    - presenter.mediaRepository.totalFileSize(Arrays.asList(MediaFile.Status.Selected, MediaFile.Status.Pending));
            String remainSizeString = String.valueOf(FileUtil.getFileSizeInMB(availableSizeByte)) + " MB";
            String errorMessage = String.format(error,
                    maxSizeString, currentSizeString, remainSizeString);
            FragmentManager fragmentManager = getFragmentManager();
            if (isAdded() && fragmentManager != null && !isStateSaved()) {
                EmailAlertDialogFragment alertDialog = EmailAlertDialogFragment.newInstance("MediaSourceDialogFragment",
                        REQUEST_NONE, null, errorMessage, false, false);
                alertDialog.show(fragmentManager, "EmailAlertDialogFragment");
            }
        }
    }

    /**
     * Copies the content uri to a temp file in the cache directory
     * so its path can be accessed.
     * @param mediaUri selectedUri
     * @param mimeType outputFile type
     * @return info of the temp file, or null on failure
     */
    public @Nullable MediaInfo copyToTempFile(Uri mediaUri, String mimeType) {
        Logger2.debug("convert temp file %s [%s]", mediaUri, mimeType);
        InputStream inputStream = null;
        try {
            inputStream = getActivity().getContentResolver().openInputStream(mediaUri);
            if (inputStream == null) {
                Logger2.warning("Failed to open input stream");
                return null;
            }

            File tempFile = File.createTempFile("temp", mimeType.contains("image") ? ".jpg" : ".mp4",
                    getActivity().getCacheDir());

            FileUtil.copyInputStreamToFile(inputStream, tempFile);

            // The copy's outcome is confirmed by checking that the temp file now exists as a
            // regular file.
            if (!tempFile.isFile()) {
                Logger2.warning("Failed to write temp upload file");
                return null;
            }

            return new MediaInfo(tempFile.getAbsolutePath(), tempFile.length());
        } catch (FileNotFoundException e) {
            Logger2.debug(e, "Upload file not found %s", mediaUri);
        } catch (IOException e) {
            Logger2.debug(e, "Error write temp file");
        } finally {
            // The input stream is closed on every path, including the early null returns.
            IOUtil.closeQuietly(inputStream);
        }

        return null;
    }

    @Nullable
    public CamcorderProfile getCamcorderProfile() {
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            return CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        }
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            return CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        }
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
            return CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
        }
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH)) {
            return CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        }
        for (int i = 0; i < 9; i++) {
            if (CamcorderProfile.hasProfile(i)) {
                return CamcorderProfile.get(i);
            }
        }
        return null;
    }
}
