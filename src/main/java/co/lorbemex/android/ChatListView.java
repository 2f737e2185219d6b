/*
 * Display contract for a titled list of string items under a category.
 */
package co.lorbemex.android;

import java.util.ArrayList;

public interface ChatListView extends BaseView {
    void showItems(ArrayList<String> items, String category);
    void showTitle(String title);
    void dismiss();
}
