/*
 * Declares the display operations a call screen implements; DialogHelper.showSimpleDialog shows a
 * message-only dialog by calling showDialog with a null title, null button text and null callback.
 */
package co.lorbemex.android;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface CallView4 extends BaseView {
    void showError(String message);
    void showToast(String message);
    void showLoading();
    void showEmpty();
    void showRetry();
    void clearMessages();
    void hideKeyboard();
    void reset();
    void showMessage(int index, String message);
    void showPrompt(String message);
    void showWarning(String message);
    void showDialog(String title, String message, String buttonText,
                    Function0<Unit> callback);
    void setVisible(boolean isVisible);
    void setInputEnabled(boolean isEnabled);
    void finish();

    final class DialogHelper {

        public static void showSimpleDialog(CallView4 callView, String message) {
            callView.showDialog(null, message, null, null);
        }
    }
}
