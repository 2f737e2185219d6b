/*
 * Collects capture settings in public fields, turns them into intent extras for a capture
 * activity, and starts it for a result from a Fragment. createIntent reads the fields when called,
 * so set them before startForResult; context and primary color are fixed in the constructor.
 * Numeric fields default to -1, meaning no extra is sent.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import co.lorbemex.android.libs.materialcamera.CaptureActivity;
import co.lorbemex.android.libs.materialcamera.CaptureActivity2;
import co.lorbemex.android.ui.util.DesignUtil;

/**
 * Passes parameters as intent extras to the capture activity.
 */
@SuppressWarnings("unused")
public final class MaterialCameraConfig {

    public final Context context;
    public final Fragment fragment;
    public final boolean useFragment;
    public String saveDir;
    public boolean allowRetry = true;
    public boolean autoSubmit = false;
    public final int primaryColor;
    public boolean showPortraitWarning = true;
    public boolean allowChangeCamera = true;
    public boolean defaultToFrontFacing = false;
    public boolean retryExits = false;
    public boolean restartTimerOnRetry = false;
    public boolean continueTimerInPlayback = true;
    public boolean stillShot;
    public boolean audioDisabled = false;
    public int videoFrameRate = -1;
    public int videoPreferredHeight = -1;
    public float videoPreferredAspect = -1;
    public long maxAllowedFileSize = -1;
    public int qualityProfile = -1;

    /**
     * @param fragment Reference to a Fragment for which we call this class from.
     */
    public MaterialCameraConfig(@NonNull Fragment fragment) {
        this.useFragment = true;
        // Fragment.getContext returns null while the fragment is not attached, so build this after
        // attachment.
        this.context = fragment.getContext();
        this.fragment = fragment;

        // Resolved once from the activity's colorPrimary theme attribute and sent as
        // primary_color.
        primaryColor = DesignUtil.resolveColor(fragment.getActivity(), R.attr.colorPrimary);
    }

    /**
     * Necessary Intent extras to startForResult the record capture activity from a Fragment.
     *
     * @return an Intent for the CaptureActivity.
     */
    public final Intent createIntent() {
        // CaptureActivity2 is used when isCamera2Supported returns false for this context and
        // stillShot value; otherwise CaptureActivity.
        final Class<?> cls =
                !DeviceUtils.isCamera2Supported(context, stillShot)
                        ? CaptureActivity2.class
                        : CaptureActivity.class;

        // length_limit and auto_record are always -1 and countdown_immediately is always false;
        // the other unconditional extras copy the fields.
        Intent intent = new Intent(context, cls)
                .putExtra("length_limit", -1L)
                .putExtra("allow_retry", allowRetry)
                .putExtra("auto_submit", autoSubmit)
                .putExtra("save_dir", saveDir)
                .putExtra("primary_color", primaryColor)
                .putExtra("show_portrait_warning", showPortraitWarning)
                .putExtra("allow_change_camera", allowChangeCamera)
                .putExtra("default_to_front_facing", defaultToFrontFacing)
                .putExtra("countdown_immediately", false)
                .putExtra("retry_exits", retryExits)
                .putExtra("restart_timer_on_retry", restartTimerOnRetry)
                .putExtra("continue_timer_in_playback", continueTimerInPlayback)
                .putExtra("still_shot", stillShot)
                .putExtra("auto_record", -1L)
                .putExtra("audio_disabled", audioDisabled);
        // Frame rate, preferred height and aspect are sent only when positive, so 0 and -1 both
        // mean unset: videoFrameRate 30 is sent, 0 is not.
        if (videoFrameRate > 0) {
            intent.putExtra("video_frame_rate", videoFrameRate);
        }
        if (videoPreferredHeight > 0) {
            intent.putExtra("video_preferred_height", videoPreferredHeight);
        }
        if (videoPreferredAspect > 0f) {
            intent.putExtra("video_preferred_aspect", videoPreferredAspect);
        }
        // These two use > -1, so 0 is sent: maxAllowedFileSize 0 adds the extra, -1 omits it.
        if (maxAllowedFileSize > -1) {
            intent.putExtra("max_allowed_file_size", maxAllowedFileSize);
        }
        if (qualityProfile > -1) {
            intent.putExtra("quality_profile", qualityProfile);
        }

        return intent;
    }

    /**
     * Starts the camera activity, the same as if you called <code>startActivityForResult()</code>
     * yourself, but with all the configuration parameters you specified.
     *
     * @param requestCode The request code used to identify the result data in onFragmentResult
     *     of your Fragment.
     */
    public final void startForResult(int requestCode) {
        // The constructor always sets useFragment to true and stores its fragment, so the else
        // branch, which builds the intent and then throws NullPointerException, runs only if that
        // fragment was null.
        if (useFragment && fragment != null) {
            fragment.startActivityForResult(createIntent(), requestCode);
        } else {
            createIntent();
            throw new NullPointerException();
        }
    }
}
