package co.lorbemex.android;

import androidx.annotation.DrawableRes;

/**
 * What the video capture screen asks of the capture activity that hosts it: the camera and flash
 * state, the recording window and length limit, and the icons of its buttons.
 */
public interface CaptureCallbacks {
    long getRecordingStart();

    void setRecordingStart(long start);

    long getRecordingEnd();

    boolean hasLengthLimit();

    long getLengthLimit();

    boolean countdownImmediately();

    /** Milliseconds before recording starts by itself; negative for never. */
    long getAutoRecordDelay();

    void setDidRecord(boolean didRecord);

    boolean useStillshot();

    int getCameraPosition();

    void toggleCameraPosition();

    boolean shouldHideCameraFacing();

    int getFlashMode();

    void toggleFlashMode();

    boolean shouldHideFlash();

    @DrawableRes int getIconRecord();

    @DrawableRes int getIconStop();

    @DrawableRes int getIconStillshot();

    @DrawableRes int getIconFrontCamera();

    @DrawableRes int getIconRearCamera();

    @DrawableRes int getIconFlashAuto();

    @DrawableRes int getIconFlashOn();

    @DrawableRes int getIconFlashOff();
}
