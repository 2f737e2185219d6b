/*
 * Holds fixed image size limits of 640 wide by 480 high, as boxed Integer constants.
 */
package co.lorbemex.android;

public final class ImageSizes {

    public static final Integer maxWidth = 640;
    public static final Integer maxHeight = 480;

}
