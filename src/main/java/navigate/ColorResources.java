package navigate;

/**
 * Colors of the location permission screen.
 */
public final class ColorResources {
    public static final int statusBar = com.mitavik.android.client.R.color.onboarding_status_bar;

    private ColorResources() {
    }
}
