package co.lorbemex.android;

import android.net.Uri;

/**
 * The activity hosting a captured photo's preview: the user keeps it or takes it again, with the
 * button labels it chooses.
 */
public interface MediaPreviewListener {
    void onRetry(Uri outputUri);

    void onConfirm(Uri outputUri);

    String getConfirmText();

    String getRetryText();
}
