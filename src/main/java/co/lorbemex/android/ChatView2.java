/*
 * Declares the display operations a chat screen provides on top of BaseView, including video
 * selection outcomes.
 */
package co.lorbemex.android;

public interface ChatView2 extends BaseView {

  void showHome();

  void showTitle(String title);

  void close();

  void showProgress();

  void showErrorMessage();

  void hideKeyboard();

  void scrollToBottom();
  void onVideoSelected();
  void onVideoSelectFailed();
}
