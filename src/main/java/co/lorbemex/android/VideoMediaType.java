/*
 * Communication type whose channel name and status text are both the string video.
 */
package co.lorbemex.android;

/**
 * Represents the video call.
 */
public final class VideoMediaType extends Communication {

    @Override
    public final String getChannelName() {
        return "video";
    }

    @Override
    public final String getStatusText() {
        return "video";
    }
}
