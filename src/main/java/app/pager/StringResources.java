/*
 * String ids for the three onboarding pages, each with a title, a description and an image
 * description. The private constructor prevents instances.
 */
package app.pager;

/**
 * Texts of the three onboarding pages.
 */
public final class StringResources {
    /**
     * Each page's three strings appear in the same order: title, description, then image
     * description.
     */
    public static final int firstTitle = com.mitavik.android.client.R.string.onboarding_first_title;
    public static final int firstDescription = com.mitavik.android.client.R.string.onboarding_first_description;
    public static final int firstImageDescription = com.mitavik.android.client.R.string.onboarding_first_image_description;
    public static final int secondTitle = com.mitavik.android.client.R.string.onboarding_second_title;
    public static final int secondDescription = com.mitavik.android.client.R.string.onboarding_second_description;
    public static final int secondImageDescription = com.mitavik.android.client.R.string.onboarding_second_image_description;
    public static final int thirdTitle = com.mitavik.android.client.R.string.onboarding_third_title;
    public static final int thirdDescription = com.mitavik.android.client.R.string.onboarding_third_description;
    public static final int thirdImageDescription = com.mitavik.android.client.R.string.onboarding_third_image_description;

    private StringResources() {
    }
}
