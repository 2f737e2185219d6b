/*
 * Decodes an image file into a bitmap shrunk toward a requested size and turned upright. It reads
 * the EXIF orientation to get an angle, then reads only the image bounds and picks a sample factor
 * from the rotated dimensions. Next it decodes the pixels with that factor and finally rotates the
 * result with a matrix.
 */
package co.lorbemex.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Decodes scaled bitmaps rotated by their EXIF orientation.
 */
public final class BitmapDecoder2 {

    /**
     * Decodes scaled bitmap from image path.
     *
     * @param width  The expected width of bitmap
     * @param height The expected height of bitmap
     * @param path   source image path
     * @return decoded scaled bitmap
     */
    @Nullable
    public static Bitmap decodeScaledBitmap(int width, int height, String path) {
        // Rotation stays 0 for orientation 1, for any value not matched below, or when the EXIF
        // data can't be read.
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            if (orientation == 6) {
                rotation = 90;
            } else if (orientation == 3) {
                rotation = 180;
            } else if (orientation == 8) {
                rotation = 270;
            }

        } catch (IOException e) {
            new StringBuilder("Error when trying to get exif data from : ").append(path);
            rotation = 0;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        int actualHeight;
        int actualWidth;

        // The stored pixel size is before rotation, so for a quarter turn width and height swap
        // before being compared with the requested size.
        if (rotation == 90 || rotation == 270) {
            actualHeight = options.outWidth;
            actualWidth = options.outHeight;
        } else {
            actualHeight = options.outHeight;
            actualWidth = options.outWidth;
        }

        int inSampleSize = 1;

        // Example: a 4000 wide by 3000 high image with a 1000 by 1000 target gives ratios 3 for
        // height and 4 for width, and the smaller, 3, is used, giving about 1333 by 1000.
        if (actualHeight > height || actualWidth > width) {
            final int hRatio = Math.round((float) actualHeight / (float) height);
            final int wRatio = Math.round((float) actualWidth / (float) width);

            inSampleSize = Math.min(hRatio, wRatio);
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        // decodeFile returns null when the file can't be decoded, and the method then returns null
        // without rotating.
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.preRotate(rotation);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        return bitmap;
    }

}
