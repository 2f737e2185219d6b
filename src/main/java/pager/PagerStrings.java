package pager;

/**
 * Strings of the onboarding pager.
 */
public final class PagerStrings {
    public static final int pageIndicatorFormat = com.mitavik.android.client.R.string.onboarding_page_indicator_format;

    private PagerStrings() {
    }
}
