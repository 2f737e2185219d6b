/*
 * View contract for previewing video, its cancel button and source dialog.
 */
package co.lorbemex.android;

public interface VideoPreviewView extends BaseView {

    void close();

    void showPreview(String title, String message);

    void setupCancelButton();

    void showVideoSourceDialog();
}
