package co.lorbemex.android;

import android.os.Bundle;

import co.lorbemex.android.clean.entity.menu.channel.Channel;

import java.util.ArrayList;

/**
 * Host activity view contract for localized text, lists, progress and navigation.
 */
public interface UjetActivityView extends BaseView {
    String getLocalized(String str);

    void showItem(ChannelType channelType);

    void openScreen(String str, Bundle bundle);

    void showNamedItem(String str, ChannelType channelType);

    void showText(String str, String str2);

    void showList(ArrayList<Channel> arrayList, boolean z, boolean z2);

    /**
     * The double argument is checked against a limit defined by the implementation.
     */
    boolean isWithinLimit(double d);

    void showAlert();

    void finish();

    void setProgress(int i);

    void hideSpinner();

    void setVisibility(int i);

    void resetView();

    void showSpinner();

    void showErrorMessage();
}
