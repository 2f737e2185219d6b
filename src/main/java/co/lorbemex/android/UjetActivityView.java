/*
 * View contract for a screen that shows channels and items, localized strings, text and alerts, a
 * spinner and wait progress. It also opens other screens with a key and a Bundle, checks a numeric
 * limit, and can finish or reset.
 */
package co.lorbemex.android;

import android.os.Bundle;

import co.lorbemex.android.clean.entity.menu.channel.Channel;

import java.util.ArrayList;

public interface UjetActivityView extends BaseView {
    String getLocalized(String path);

    void showItem(ChannelType channelType);

    void openScreen(String requestKey, Bundle result);

    void showNamedItem(String itemName, ChannelType channelType);

    void showText(String title, String description);

    void showList(ArrayList<Channel> enabledChannels, boolean showList, boolean isUnderAgent);

    boolean isWithinLimit(double requiredLimit);

    void showAlert();

    void finish();

    void setProgress(int waitingTime);

    void hideSpinner();

    void setVisibility(int waitingTime);

    void resetView();

    void showSpinner();

    void showErrorMessage();
}
