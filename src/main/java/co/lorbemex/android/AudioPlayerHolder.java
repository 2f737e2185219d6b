/*
 * Plays audio on the voice-call stream with at most one MediaPlayer at a time, because each play
 * request first stops, resets and releases the current player. streamAudio prepares asynchronously
 * with looping on, and registers this object as prepared and error listener, so playback begins in
 * onPrepared. playAudio prepares a local file synchronously and starts it at once. The callback
 * field, set by streamAudio, is what onError reports failure to; completion goes through each
 * player's completion listener.
 */
package co.lorbemex.android;

import android.media.AudioManager;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;

import co.lorbemex.android.common.TaskCallback;

import java.io.File;
import java.io.IOException;

public final class AudioPlayerHolder implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * The current player; null before the first request and after onError has released it.
     */
    public MediaPlayer player;

    public TaskCallback<Void> callback = null;


    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the stored player rather than mp; streamAudio registers this listener on the
        // player it stores.
        player.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Stop only when playing, then reset and release, and drop the reference so the next
        // request builds a new player.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
        }
        if (callback != null) {
            callback.onTaskFailure();
        }
        return false;
    }

    @SuppressWarnings("SameParameterValue")
    public void streamAudio(@NonNull String path, TaskCallback<Void> _callback) {
        // Release any previous player so two sounds never overlap.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
        }

        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        player.setOnPreparedListener(null);
        player.setOnErrorListener(null);

        // Stored before preparation starts so an error raised during prepareAsync can reach it
        // through onError.
        callback = _callback;
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(path);
            player.setLooping(true);
            // Returns at once; start happens later in onPrepared.
            player.prepareAsync();
            player.setOnCompletionListener(mediaPlayer ->
                _callback.onTaskSuccess(null)
            );
        } catch (IOException e) {
            //noinspection ConstantConditions
            _callback.onTaskFailure();
            Logger2.error(e, "Failed to stream the audio");
        }
    }

    public void playAudio(String path, boolean isLooping, TaskCallback<Void> _callback) {
        File file = new File(path);
        // A path that is not a regular file fails before the current player is touched.
        if (!file.isFile()) {
            Logger2.warning("File not exists %s", path);
            _callback.onTaskFailure();
            return;
        }

        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
        }

        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        player.setOnPreparedListener(null);
        player.setOnErrorListener(null);

        try {
            player.setDataSource(file.getAbsolutePath());
            // Blocks until ready, so start can follow directly without a prepared listener.
            player.prepare();
            player.setLooping(isLooping);
            player.start();
            player.setOnCompletionListener(mp -> _callback.onTaskSuccess(null));
        } catch (IOException e) {
            //noinspection ConstantConditions
            _callback.onTaskSuccess(null);
            Logger2.error(e, "Failed to play the audio %s", path);
        }
    }
}
