package co.lorbemex.android;

/**
 * View of the smart action host screen: shows the dialog of the requested smart action.
 */
public interface ConfirmDialogView extends BaseView {
    void showDialog(RequestType type, boolean isChatView);
}
