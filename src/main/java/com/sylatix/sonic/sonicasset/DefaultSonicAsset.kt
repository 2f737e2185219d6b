/*
 * Supplies the sonic assets from raw resources bundled with the app: the audio, the play config
 * JSON and the animation JSON. The base class parses both JSON files through the two reader
 * methods. The audio resource serves both the duration lookup and SoundPool loading.
 */
package com.sylatix.sonic.sonicasset

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import com.sylatix.sonic.R
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

/**
 * [DefaultSonicAsset] reads the Sonic Sound and Animation assets bundled as raw resources
 */
class DefaultSonicAsset(private val context: Context) : SonicAsset() {

    private val audioResource = R.raw.audio
    private val playConfigResource = R.raw.play_config
    private val animationAssetsResource = R.raw.animation

    private fun getBufferedReader(inputStream: InputStream): BufferedReader {
        return BufferedReader(InputStreamReader(inputStream))
    }

    override fun calculateSonicSoundDuration(): String {
        val mediaMetadataretriever = MediaMetadataRetriever()
        // Passes the file descriptor with its offset and length, because a raw resource is stored
        // inside the APK rather than as a standalone file.
        context.resources.openRawResourceFd(audioResource).let {
            mediaMetadataretriever.setDataSource(it.fileDescriptor, it.startOffset, it.length)
        }

        // The duration comes back as a string in milliseconds; the not-null assertion throws if
        // that metadata is absent.
        return mediaMetadataretriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
    }

    override fun getBufferedReaderForAnimation(): BufferedReader {
        return getBufferedReader(context.resources.openRawResource(animationAssetsResource))
    }

    override fun getBufferedReaderForPlayConfig(): BufferedReader {
        return getBufferedReader(context.resources.openRawResource(playConfigResource))
    }

    override fun loadSoundAssets(soundPool: SoundPool) = soundPool.load(context, audioResource, 1)

    companion object {
        private const val TAG = "DefaultSonicAsset"
    }
}
