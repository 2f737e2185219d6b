package co.lorbemex.android;

import java.util.ArrayList;

/**
 * View of media selection
 */
public interface MediaListView extends BaseView {

    /**
     * Show files
     *
     * @param list files to show
     */
    void showFiles(ArrayList<CountryCodeInfo> list);

    /**
     * Closes the media selection view.
     */
    void close();

    /**
     * Show message
     *
     * @param message Message string
     */
    void showMessage(String message);

}
