/*
 * Base fragment for a camera capture screen. It wires the record, still-shot, camera-facing and
 * flash buttons, styles them from a primary-colour argument, and drives an optional auto-record
 * countdown and a per-second elapsed or remaining-time label. The hosting activity must implement
 * CaptureCallbacks, which supplies settings, icons and shared state such as recording start and
 * end times, camera position and flash mode. Subclasses do the camera work through the abstract
 * methods and may override startRecording. Leaving through onPause or onDestroyView clears any
 * recording flag, frees the orientation and calls cleanup, which cancels the countdown, calls
 * initCamera, releases the MediaRecorder and stops the timer.
 */
package co.lorbemex.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import java.io.File;

public abstract class VideoCaptureFragment extends Fragment implements UriProvider, View.OnClickListener {
    /**
     * Tint for icons, ripples and the duration label, chosen in onViewCreated as a light or dark
     * colour depending on how dark the primary colour is.
     */
    public int accentColor;
    /**
     * The hosting activity, cast to CaptureCallbacks; it is null before attach and after onDetach
     * or onDestroyView, and the ticker checks for that before each use.
     */
    public CaptureCallbacks callbacks;
    public TextView countdownView;
    /**
     * Whole seconds left in the auto-record countdown; it stays -1 until a countdown of at least
     * 1000 ms starts.
     */
    public int countdownSeconds = -1;
    /**
     * Handler holding the pending auto-record start; it is set only while a delayed start is
     * scheduled, and cleanup cancels its messages.
     */
    public Handler countdownHandler;
    // Updates the recording duration label once per second while a recording is running
    public final Runnable durationTicker = new Runnable() {
        @Override
        public final void run() {
            VideoCaptureFragment fragment = VideoCaptureFragment.this;
            CaptureCallbacks captureCallbacks = fragment.callbacks;
            if (captureCallbacks != null && fragment.recordDurationView != null) {
                long recordingStart = captureCallbacks.getRecordingStart();
                long recordingEnd = VideoCaptureFragment.this.callbacks.getRecordingEnd();
                // When both times are -1, no recording is being timed, so the ticker returns
                // without reposting and stops.
                if (recordingStart == -1L && recordingEnd == -1L) {
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                // An end time means a fixed limit, so the label shows "-" plus the time left.
                // Without one it counts up from the start; for example, a start of 10,000 ms and a
                // current time of 15,000 ms format 5,000 ms.
                if (recordingEnd != -1L) {
                    // Once the current time reaches the end time, unlockOrientation(true) is
                    // called instead of updating the label.
                    if (currentTimeMillis >= recordingEnd) {
                        VideoCaptureFragment.this.unlockOrientation(true);
                    } else {
                        VideoCaptureFragment.this.recordDurationView.setText(String.format("-%s", DeviceUtils.formatDuration(recordingEnd - currentTimeMillis)));
                    }
                } else {
                    VideoCaptureFragment.this.recordDurationView.setText(DeviceUtils.formatDuration(currentTimeMillis - recordingStart));
                }
                // The ticker reposts itself only through timerHandler, so clearing that field in
                // stopTimer ends the loop.
                Handler handler = VideoCaptureFragment.this.timerHandler;
                if (handler != null) {
                    handler.postDelayed(this, 1000L);
                }
            }
        }
    };
    public MediaRecorder mediaRecorder;
    /**
     * Output location returned by getUri, saved under "output_uri" in onSaveInstanceState and
     * restored from the saved state in onViewCreated.
     */
    public Uri outputUri;
    /**
     * True while an auto-record start is scheduled or has fired, which stops startCountdown from
     * scheduling a second one; cleanup resets it only when a countdown handler exists.
     */
    public boolean pendingStart = false;
    /**
     * Set from startRecording's return value and cleared when recording is stopped by a tap, on
     * pause or on view destruction; releaseRecorder calls stop() only while it is true.
     */
    public boolean recording;
    public TextView recordDurationView;
    /**
     * Handler that drives durationTicker; startRecording or onResume creates it on demand, and
     * stopTimer clears it.
     */
    public Handler timerHandler;
    public ImageButton videoButton;
    public ImageButton stillButton;
    public ImageButton facingButton;
    public ImageButton flashButton;

    public abstract boolean canSwitchCamera();

    public abstract void initCamera();

    public abstract void takePhoto();

    public abstract void updateFacing();

    public abstract void updateFlash();

    @Override
    public final Uri getUri() {
        return this.outputUri;
    }

    /**
     * Cancels any pending countdown first so that a scheduled start cannot fire after teardown,
     * then calls initCamera, releases the recorder and stops the ticker.
     */
    public void cleanup() {
        if (this.countdownHandler != null) {
            this.countdownHandler.removeCallbacksAndMessages(null);
            this.countdownHandler = null;
            this.pendingStart = false;
        }
        initCamera();
        releaseRecorder();
        stopTimer();
    }

    /**
     * Returns 0 when no callbacks are attached, otherwise the position reported by the activity.
     */
    public final int getCameraId() {
        CaptureCallbacks captureCallbacks = this.callbacks;
        if (captureCallbacks == null) {
            return 0;
        }
        return captureCallbacks.getCameraPosition();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because recording is cleared before cleanup, releaseRecorder skips stop() and only
        // resets and releases the recorder.
        if (this.recording) {
            unlockOrientation(false);
            this.recording = false;
        }
        cleanup();
    }

    @Override
    public void onDestroyView() {
        // Views and callbacks are dropped before cleanup; the ticker's null checks then keep it
        // from touching the old views.
        super.onDestroyView();
        this.videoButton = null;
        this.stillButton = null;
        this.facingButton = null;
        this.flashButton = null;
        this.recordDurationView = null;
        this.countdownView = null;
        this.callbacks = null;
        if (this.recording) {
            unlockOrientation(false);
            this.recording = false;
        }
        cleanup();
    }

    public final void finishWithError(Exception exc) {
        Activity activity = getActivity();
        if (activity != null) {
            // Result code 0 is Activity.RESULT_CANCELED, and the exception goes back in the
            // "mcam_error" extra.
            activity.setResult(0, new Intent().putExtra("mcam_error", exc));
            activity.finish();
        }
    }

    public void unlockOrientation(boolean reachedLimit) {
        // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, which releases the fixed orientation
        // that startRecording requests.
        getActivity().setRequestedOrientation(-1);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("output_uri", this.outputUri);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.callbacks = null;
    }

    public final void setButtonIcon(ImageButton imageButton, @DrawableRes int iconRes) {
        // The ripple uses the accent colour at 30% of its alpha; an opaque accent with alpha 255
        // gives round(76.5) = 77.
        if (imageButton.getBackground() instanceof RippleDrawable) {
            RippleDrawable rippleDrawable = (RippleDrawable) imageButton.getBackground();
            int color = this.accentColor;
            rippleDrawable.setColor(ColorStateList.valueOf(Color.argb(Math.round(((float) Color.alpha(color)) * 0.3f), Color.red(color), Color.green(color), Color.blue(color))));
        }
        // mutate() gives the icon its own drawable state, so the tint does not change other users
        // of the same resource.
        Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(imageButton.getContext(), iconRes).mutate());
        DrawableCompat.setTint(drawable, this.accentColor);
        imageButton.setImageDrawable(drawable);
    }

    public final void startCountdown() {
        // An already pending start skips scheduling and falls through to the cleanup at the end.
        if (!this.pendingStart) {
            CaptureCallbacks captureCallbacks = this.callbacks;
            // Auto-start applies only in video mode, with a non-negative delay and an attached
            // activity; otherwise control falls through to the end of the method.
            if (captureCallbacks != null && !captureCallbacks.useStillshot() && this.callbacks.getAutoRecordDelay() >= 0 && getActivity() != null) {
                this.pendingStart = true;
                this.facingButton.setVisibility(View.GONE);
                // A zero delay starts recording at once and leaves no countdown handler.
                if (this.callbacks.getAutoRecordDelay() == 0) {
                    this.countdownView.setVisibility(View.GONE);
                    this.recording = startRecording();
                    this.countdownHandler = null;
                    return;
                }
                this.countdownHandler = new Handler();
                // The record button stays disabled until the delayed start runs.
                this.videoButton.setEnabled(false);
                // Delays under one second start recording once, after the delay, with no visible
                // count.
                if (this.callbacks.getAutoRecordDelay() < 1000) {
                    this.countdownView.setVisibility(View.GONE);
                    this.countdownHandler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // The start is skipped if the fragment is no longer added or a
                            // recording is already running.
                            if (VideoCaptureFragment.this.isAdded() && VideoCaptureFragment.this.getActivity() != null) {
                                VideoCaptureFragment videoCaptureFragment = VideoCaptureFragment.this;
                                if (!videoCaptureFragment.recording) {
                                    videoCaptureFragment.videoButton.setEnabled(true);
                                    VideoCaptureFragment videoCaptureFragment2 = VideoCaptureFragment.this;
                                    videoCaptureFragment2.recording = videoCaptureFragment2.startRecording();
                                    VideoCaptureFragment.this.countdownHandler = null;
                                }
                            }
                        }
                    }, this.callbacks.getAutoRecordDelay());
                    return;
                }
                this.countdownView.setVisibility(View.VISIBLE);
                // The delay is truncated to whole seconds, so 2500 ms counts from 2. With 3000 ms
                // the label shows 2, 1 and 0 at one-second steps, and recording starts on 0.
                this.countdownSeconds = ((int) this.callbacks.getAutoRecordDelay()) / 1000;
                this.countdownHandler.postDelayed(new Runnable() {
                    @Override
                    @SuppressLint({"SetTextI18n"})
                    public final void run() {
                        if (VideoCaptureFragment.this.isAdded() && VideoCaptureFragment.this.getActivity() != null) {
                            VideoCaptureFragment videoCaptureFragment = VideoCaptureFragment.this;
                            if (!videoCaptureFragment.recording) {
                                videoCaptureFragment.countdownSeconds--;
                                VideoCaptureFragment.this.countdownView.setText(Integer.toString(VideoCaptureFragment.this.countdownSeconds));
                                VideoCaptureFragment videoCaptureFragment2 = VideoCaptureFragment.this;
                                if (videoCaptureFragment2.countdownSeconds == 0) {
                                    videoCaptureFragment2.countdownView.setVisibility(View.GONE);
                                    VideoCaptureFragment.this.videoButton.setEnabled(true);
                                    VideoCaptureFragment videoCaptureFragment3 = VideoCaptureFragment.this;
                                    videoCaptureFragment3.recording = videoCaptureFragment3.startRecording();
                                    VideoCaptureFragment.this.countdownHandler = null;
                                    return;
                                }
                                // Until the count reaches zero, the runnable reposts itself one
                                // second later.
                                videoCaptureFragment2.countdownHandler.postDelayed(this, 1000);
                            }
                        }
                    }
                }, 1000);
                return;
            }
        }
        // Reached when a start is already pending or auto-start does not apply. The countdown view
        // is hidden, and the handler is kept only if a start is pending.
        this.countdownView.setVisibility(View.GONE);
        if (!this.pendingStart) {
            this.countdownHandler = null;
        }
    }

    public final void releaseRecorder() {
        MediaRecorder recorder = this.mediaRecorder;
        if (recorder != null) {
            if (this.recording) {
                // If stop() throws, the output file at outputUri is deleted and the error is
                // printed.
                try {
                    recorder.stop();
                } catch (Throwable th) {
                    new File(this.outputUri.getPath()).delete();
                    th.printStackTrace();
                }
                this.recording = false;
            }
            // Reset and release run whether or not stop succeeded, and clearing the field makes a
            // second call do nothing.
            this.mediaRecorder.reset();
            this.mediaRecorder.release();
            this.mediaRecorder = null;
        }
    }

    public final void updateFlashButton() {
        // Mode 1 shows the flash-on icon, mode 2 the flash-off icon, and any other mode the auto
        // icon.
        if (this.callbacks.shouldHideFlash()) {
            this.flashButton.setVisibility(View.GONE);
            return;
        }
        this.flashButton.setVisibility(View.VISIBLE);
        int flashMode = this.callbacks.getFlashMode();
        setButtonIcon(this.flashButton, flashMode != 1 ? flashMode != 2 ? this.callbacks.getIconFlashAuto() : this.callbacks.getIconFlashOff() : this.callbacks.getIconFlashOn());
    }

    /**
     * For length-limited recordings it starts the duration ticker, unless countdownImmediately is
     * set, in which case onResume starts it. It then fixes the orientation to the current
     * rotation, marks didRecord and returns true.
     */
    public boolean startRecording() {
        int orientation = 8;
        int requestedOrientation = 1;
        if (this.callbacks != null && this.callbacks.hasLengthLimit() && !this.callbacks.countdownImmediately()) {
            // The start time is set only once, so a resumed recording keeps its first start.
            if (this.callbacks.getRecordingStart() == -1) {
                this.callbacks.setRecordingStart(System.currentTimeMillis());
            }
            // Removing a queued tick before posting keeps a single ticker running.
            Handler handler = this.timerHandler;
            if (handler == null) {
                this.timerHandler = new Handler();
            } else {
                handler.removeCallbacks(this.durationTicker);
            }
            this.timerHandler.post(this.durationTicker);
        }
        // Maps display rotation to a fixed ActivityInfo orientation: 0 to portrait (1), 90 to
        // landscape (0), 180 to reverse portrait (9), 270 to reverse landscape (8), and any other
        // value to portrait.
        int rotation = OrientationUtils.getRotation(getActivity());
        if (rotation != 0) {
            if (rotation == 90) {
                orientation = 0;
            } else if (rotation == 180) {
                orientation = 9;
            } else if (rotation != 270) {
                orientation = 1;
            }
            requestedOrientation = orientation;
        }
        getActivity().setRequestedOrientation(requestedOrientation);
        this.callbacks.setDidRecord(true);
        return true;
    }

    public final void stopTimer() {
        // Clearing timerHandler also stops the ticker from reposting, since it reposts only
        // through this field.
        Handler handler = this.timerHandler;
        if (handler != null) {
            handler.removeCallbacks(this.durationTicker);
            this.timerHandler = null;
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement CaptureCallbacks.
        this.callbacks = (CaptureCallbacks) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        CaptureCallbacks captureCallbacks = this.callbacks;
        // With a limit set and no recording started yet (and no immediate countdown), the label
        // shows "-" plus the full limit. Otherwise the ticker is restarted, with the start time
        // set to now if it was unset.
        if (captureCallbacks != null && captureCallbacks.hasLengthLimit()) {
            if (!this.callbacks.countdownImmediately() && this.callbacks.getRecordingStart() <= -1) {
                this.recordDurationView.setText(String.format("-%s", new Object[]{DeviceUtils.formatDuration(this.callbacks.getLengthLimit())}));
            } else {
                if (this.callbacks.getRecordingStart() == -1) {
                    this.callbacks.setRecordingStart(System.currentTimeMillis());
                }
                Handler handler = this.timerHandler;
                if (handler == null) {
                    this.timerHandler = new Handler();
                } else {
                    handler.removeCallbacks(this.durationTicker);
                }
                this.timerHandler.post(this.durationTicker);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.ujet_mcam_fragment_videocapture, viewGroup, false);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The callbacks are taken again from the current activity, so the view setup below has
        // them after a view is recreated.
        this.callbacks = (CaptureCallbacks) getActivity();
        this.countdownView = (TextView) view.findViewById(R.id.delayStartCountdown);
        this.videoButton = (ImageButton) view.findViewById(R.id.video);
        this.stillButton = (ImageButton) view.findViewById(R.id.stillshot);
        this.recordDurationView = (TextView) view.findViewById(R.id.recordDuration);
        this.facingButton = (ImageButton) view.findViewById(R.id.facing);
        // The facing button is hidden on request or on Chromium devices; otherwise camera position
        // 2 shows the rear-camera icon and any other position the front-camera icon.
        if (this.callbacks.shouldHideCameraFacing() || DeviceUtils.isChromium()) {
            this.facingButton.setVisibility(View.GONE);
        } else {
            setButtonIcon(this.facingButton, this.callbacks.getCameraPosition() == 2 ? this.callbacks.getIconRearCamera() : this.callbacks.getIconFrontCamera());
        }
        this.flashButton = (ImageButton) view.findViewById(R.id.flash);
        updateFlashButton();
        this.videoButton.setOnClickListener(this);
        this.stillButton.setOnClickListener(this);
        this.facingButton.setOnClickListener(this);
        this.flashButton.setOnClickListener(this);
        // Arguments must be present here; an absent "primary_color" reads as 0.
        int primaryColor = getArguments().getInt("primary_color");
        // On dark primary colors the light accent is used and the background value is reduced to
        // 80%, so the controls stay visible.
        if (DeviceUtils.isDarkColor(primaryColor)) {
            this.accentColor = ContextCompat.getColor(getActivity(), R.color.ujet_mcam_color_light);
            float[] hsv = new float[3];
            Color.colorToHSV(primaryColor, hsv);
            // For example, a value of 0.5 becomes 0.4, while hue and saturation stay the same.
            hsv[2] = hsv[2] * 0.8f;
            primaryColor = Color.HSVToColor(hsv);
        } else {
            this.accentColor = ContextCompat.getColor(getActivity(), R.color.ujet_mcam_color_dark);
        }
        view.findViewById(R.id.controlsFrame).setBackgroundColor(primaryColor);
        this.recordDurationView.setTextColor(this.accentColor);
        // Without a running recording the record icon is shown and didRecord is reset; with one,
        // the stop icon is shown.
        if (this.mediaRecorder == null || !this.recording) {
            setButtonIcon(this.videoButton, this.callbacks.getIconRecord());
            this.callbacks.setDidRecord(false);
        } else {
            setButtonIcon(this.videoButton, this.callbacks.getIconStop());
        }
        if (bundle != null) {
            this.outputUri = (Uri) bundle.getParcelable("output_uri");
        }
        // Still-shot mode swaps the record button and duration label for the still button, and it
        // shows the flash button even if updateFlashButton hid it.
        if (this.callbacks.useStillshot()) {
            this.videoButton.setVisibility(View.GONE);
            this.recordDurationView.setVisibility(View.GONE);
            this.stillButton.setVisibility(View.VISIBLE);
            setButtonIcon(this.stillButton, this.callbacks.getIconStillshot());
            this.flashButton.setVisibility(View.VISIBLE);
        }
        // The countdown shows whole seconds of the delay, so 2500 ms shows "2"; delays under 1000
        // ms hide it.
        if (this.callbacks.getAutoRecordDelay() < 1000) {
            this.countdownView.setVisibility(View.GONE);
        } else {
            this.countdownView.setText(Long.toString(this.callbacks.getAutoRecordDelay() / 1000));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.facing) {
            // Switching is allowed at any time in still mode but only when not recording in video
            // mode. After the toggle, the icon, camera, facing and flash button are refreshed.
            if (canSwitchCamera() && (this.callbacks.useStillshot() || !this.recording)) {
                this.callbacks.toggleCameraPosition();
                setButtonIcon(this.facingButton, this.callbacks.getCameraPosition() == 2 ? this.callbacks.getIconRearCamera() : this.callbacks.getIconFrontCamera());
                initCamera();
                updateFacing();
                updateFlashButton();
            }
        } else if (id == R.id.video) {
            // A tap while recording clears the flag and frees the orientation; a tap while not
            // recording calls startRecording.
            if (this.recording) {
                unlockOrientation(false);
                this.recording = false;
                return;
            }
            this.recording = startRecording();
        } else if (id == R.id.stillshot) {
            // takePhoto is gated by canSwitchCamera too.
            if (canSwitchCamera()) {
                takePhoto();
            }
        } else if (id == R.id.flash) {
            // The mode is toggled first, so updateFlashButton and updateFlash read the new mode.
            this.callbacks.toggleFlashMode();
            updateFlashButton();
            updateFlash();
        }
    }
}
