/*
 * Shows one piece of media passed in the launching Intent. A "photo" extra is drawn into the image
 * view; otherwise a "video" extra is played, and the view that is not needed is hidden. The
 * activity is also the video player's callback. Of those callbacks, only onError acts: it shows an
 * error toast and closes the screen.
 */
package co.lorbemex.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import co.lorbemex.android.ActionBarHost;
import co.lorbemex.android.CallView3;
import co.lorbemex.android.Logger2;
import co.lorbemex.android.R;
import co.lorbemex.android.WebViewErrorHandler;
import co.lorbemex.android.commons.libs.graffiti.Graffiti;
import co.lorbemex.android.libs.easyvideoplayer.EasyVideoPlayer;

import java.io.File;

public class UjetMediaPreviewActivity extends ActionBarHost implements CallView3 {

    public ImageView imageView;
    public EasyVideoPlayer videoPlayer;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the inflated layout can resolve vector
        // drawables through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ujet_activity_media_preview);

        imageView = findViewById(R.id.imageView);
        videoPlayer = findViewById(R.id.playbackView);
        videoPlayer.setCallback(this);

        final Intent intent = getIntent();
        if (intent != null) {
            final String photoUrl = intent.getStringExtra("photo");
            final String videoUrl = intent.getStringExtra("video");
            // The photo wins when both extras are set. When neither is set, both views stay
            // visible and nothing is loaded.
            if (!TextUtils.isEmpty(photoUrl)) {
                Graffiti
                        .with(this)
                        .from(photoUrl)
                        .into(imageView);
                videoPlayer.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(videoUrl)) {
                imageView.setVisibility(View.GONE);
                // The "video" extra is treated as a local file path, not a remote URL, and is
                // wrapped in a file Uri.
                videoPlayer.setSource(Uri.fromFile(new File(videoUrl)));
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Cleared after super.onDestroy so the finished activity no longer holds its views.
        videoPlayer = null;
        imageView = null;
    }

    // >> CallView3 interface
    @Override
    public final void handleWebViewDisabled() {
        // Logs and shows the error only when the check reports the web view as missing; otherwise
        // this does nothing.
        if (WebViewErrorHandler.isWebViewMissing(getApplicationContext())) {
            Logger2.warning("Web view is disabled");
            WebViewErrorHandler.showWebViewError(getApplicationContext());
        }
    }

    @Override
    public final void onCallStarted() {

    }

    @Override
    public final void onCallRinging() {

    }

    @Override
    public final void onCallReconnecting() {

    }

    @Override
    public final void onCallCancelled() {

    }

    @Override
    public final void onCallAccepted() {

    }

    @Override
    public final void onCallMissed() {

    }

    @Override
    public final void onCallRejected() {

    }

    @Override
    public final void onCallEnded() {

    }

    @Override
    public final void onError(Exception e) {
        // Any player error ends the preview: first a long error toast, then finish().
        Toast.makeText(this, R.string.ujet_common_error, Toast.LENGTH_LONG)
                .show();

        finish();
    }
}
