package pager;

/**
 * Colors of the onboarding pager.
 */
public final class PagerColors {
    public static final int statusBar = com.mitavik.android.client.R.color.onboarding_status_bar;

    private PagerColors() {
    }
}
