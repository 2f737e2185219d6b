/*
 * Wraps a centred VideoView in a FrameLayout and forwards its playback events to a CallView3
 * callback. setSource loads the URI, the prepared listener starts playback and reports
 * onCallStarted, completion reports onCallEnded, and errors report onError. The callback is read
 * at each event, so events that fire before setCallback are dropped.
 */
package co.lorbemex.android.libs.easyvideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import co.lorbemex.android.CallView3;

/**
 * Plays one local video in the media preview screen: it starts once prepared and reports start,
 * end and playback errors to its callback.
 */
public class EasyVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private CallView3 callback;

    public EasyVideoPlayer(Context context) {
        this(context, null);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnPreparedListener(player -> {
            videoView.start();
            if (callback != null) callback.onCallStarted();
        });
        videoView.setOnCompletionListener(player -> {
            if (callback != null) callback.onCallEnded();
        });
        // Returning true marks the error handled, so VideoView shows no error dialog of its own;
        // what and extra are the MediaPlayer codes, passed on only inside the message.
        videoView.setOnErrorListener((player, what, extra) -> {
            if (callback != null) callback.onError(new Exception("Video playback error " + what + "/" + extra));
            return true;
        });
    }

    public void setCallback(CallView3 callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        videoView.setVideoURI(source);
    }
}
