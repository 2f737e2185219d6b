/*
 * Exposes one public int constant, set once in a static initializer.
 */
package io.mitavik.cameraanalyzer;

public final class CameraAnalyzerLayoutIds {
    public static final int cameraAnalyzerLayoutId;

    static {
        cameraAnalyzerLayoutId = 2131492894;
    }
}
