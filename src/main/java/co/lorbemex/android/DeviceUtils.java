/*
 * Collects stateless device helpers. They decide whether to use the camera2 API, list a camera's
 * flash modes through either camera API, format a millisecond duration as minutes and seconds,
 * detect a Chromium build and judge whether a color is dark. Both flash helpers map modes onto one
 * shared code set, 0 for off, 1 for always on and 2 for auto, so callers can treat either result
 * the same way.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DeviceUtils {

    /**
     * Returns false for a null context, for the front camera on Samsung, for the back camera on
     * Huawei, or when there are no cameras. It also returns false for any blank camera id, for any
     * camera at the LEGACY hardware level, and for any exception. A single legacy camera therefore
     * makes the answer false whichever camera was asked about.
     */
    public static boolean isCamera2Supported(Context context, boolean front) {
        if (context == null) {
            return false;
        }
        if (front && "samsung".equals(Build.MANUFACTURER.toLowerCase())) {
            return false;
        }
        if (!front && "huawei".equals(Build.MANUFACTURER.toLowerCase())) {
            return false;
        }
        try {
            CameraManager manager = (CameraManager) context
                .getApplicationContext()
                .getSystemService(Context.CAMERA_SERVICE);
            String[] cameraIds = manager.getCameraIdList();
            if (cameraIds.length == 0) {
                return false;
            }
            // every camera must have a valid id and a non-legacy hardware level
            for (String cameraId : cameraIds) {
                if (cameraId == null || cameraId.trim().isEmpty()) {
                    return false;
                }
                CameraCharacteristics c = manager.getCameraCharacteristics(cameraId);
                // If the hardware-level key is absent, unboxing the null throws, and the catch
                // turns that into false.
                if (c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL).intValue() ==
                        CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the old Camera API. It returns null without the flash feature, or when the camera lists
     * no modes or only off. Otherwise it adds each of off, on and auto once, in the order found,
     * and ignores other modes. For example, off, auto, on, torch gives [0, 2, 1].
     */
    public static ArrayList<Integer> getFlashModes(FragmentActivity activity, Camera.Parameters params) {
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            List<String> values = params.getSupportedFlashModes();
            if (values == null || (values.size() == 1 && values.get(0).equals(Camera.Parameters.FLASH_MODE_OFF))) {
                return null; // Flash not available for this camera
            }

            ArrayList<Integer> supported = new ArrayList<>();
            for (String fMode : values) {
                switch (fMode) {
                    case Camera.Parameters.FLASH_MODE_OFF:
                        if (!supported.contains(0))
                            supported.add(0);
                        break;

                    case Camera.Parameters.FLASH_MODE_AUTO:
                        if (!supported.contains(2))
                            supported.add(2);
                        break;

                    case Camera.Parameters.FLASH_MODE_ON:
                        if (!supported.contains(1))
                            supported.add(1);
                        break;
                }
            }
            return supported;
        }
        return null; // Flash not available for this camera
    }

    /**
     * Uses camera2: flash must be reported as available, then auto-exposure modes map as AE on to
     * 0, always-flash to 1 and auto-flash to 2, each added once. A list holding only the value 0
     * returns null. The result can be empty when no listed mode maps.
     */
    public static ArrayList<Integer> getFlashModes(FragmentActivity activity,
                                                   CameraCharacteristics characteristics) {
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            if (available == null || !available) {
                return null; // Flash not available for this camera
            }
            int[] values = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
            if (values == null || (values.length == 1 && (values[0] == CameraMetadata.FLASH_MODE_OFF))) {
                return null; // Flash not available for this camera
            }

            ArrayList<Integer> supported = new ArrayList<>(3);
            for (int fMode : values) {
                switch (fMode) {
                    case CameraMetadata.CONTROL_AE_MODE_ON:
                        if (!supported.contains(0))
                            supported.add(0);
                        break;

                    case CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH:
                        if (!supported.contains(2))
                            supported.add(2);
                        break;

                    case CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH:
                        if (!supported.contains(1))
                            supported.add(1);
                        break;
                }
            }
            return supported;
        }
        return null; // Flash not available for this camera
    }

    /**
     * Minutes are the total whole minutes, not capped at 59, and seconds are the remainder. For
     * example, 125000 ms gives 02:05 and 3725000 ms gives 62:05.
     */
    public static String formatDuration(long duration) {
        return String.format(Locale.getDefault(), "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(duration),
            TimeUnit.MILLISECONDS.toSeconds(duration) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

    /**
     * True only when both brand and manufacturer equal chromium, ignoring case.
     */
    public static boolean isChromium() {
        return Build.BRAND.equalsIgnoreCase("chromium") && Build.MANUFACTURER.equalsIgnoreCase("chromium");
    }

    /**
     * Weights the channels 0.299, 0.587 and 0.114, and treats a darkness of 0.5 or more as dark.
     * For example, pure red gives 1 - 0.299 ≈ 0.70, so it counts as dark, while white gives 0.
     */
    public static boolean isDarkColor(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5;
    }
}
