/*
 * Drawable ids for the first, second and third onboarding pages. The private constructor prevents
 * instances.
 */
package app.pager;

/**
 * Images of the three onboarding pages.
 */
public final class ImageResources {
    public static final int firstImage = com.mitavik.android.client.R.drawable.onboarding_first_image;
    public static final int secondImage = com.mitavik.android.client.R.drawable.onboarding_second_image;
    public static final int thirdImage = com.mitavik.android.client.R.drawable.onboarding_third_image;

    private ImageResources() {
    }
}
