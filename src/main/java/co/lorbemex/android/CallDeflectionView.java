/*
 * View for offering a call's deflection channels and sending back the chosen one.
 */
package co.lorbemex.android;

public interface CallDeflectionView extends BaseView {

    void close();

    void sendResult(int mode, ContactChannel deflectionType, String data);

    void showChannel(int menuId, String name, String description, ContactChannel deflectionType);
}
