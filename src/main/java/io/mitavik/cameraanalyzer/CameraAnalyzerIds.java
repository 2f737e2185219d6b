/*
 * Exposes three public int constants, each assigned once in the static initializer below.
 */
package io.mitavik.cameraanalyzer;

public final class CameraAnalyzerIds {
    public static final int cameraPreviewId;

    public static final int scanOverlayId;

    public static final int torchButtonId;

    static {
        cameraPreviewId = 2131296681;
        scanOverlayId = 2131298311;
        torchButtonId = 2131298650;
    }
}
