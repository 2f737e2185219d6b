package co.lorbemex.android;

/**
 * The menu screen contract: the menu presenter opens the channel screen, asks whether the VoIP
 * quality test is needed for a deflection threshold, and shows the disabled-menu alert.
 */
public interface MenuView extends BaseView {

    boolean isVoipAvailable(double deflectionThreshold);

    void openChannel();

    void showMenuDisabledAlert();

    void setupToolbarTitle();
}
