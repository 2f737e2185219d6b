/*
 * Declares the display operations a call screen must provide on top of BaseView.
 */
package co.lorbemex.android;

public interface CallView2 extends BaseView {

  void showConversation();

  void hideConversation();

  void showWelcome();

  void showPreview();

  void close();

  void showText(String text);

  void setStep(int index);

  void setBusy(boolean busy);

  void showCallEnded();
}
