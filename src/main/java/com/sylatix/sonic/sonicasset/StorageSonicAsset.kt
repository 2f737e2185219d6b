/*
 * Supplies one sonic asset from app storage: the audio file in the active assets folder for the
 * current cue, plus readers for its animation and play-config JSON files. The audio path is
 * resolved once, at construction, while the two reader methods resolve their paths on every call.
 */
package com.sylatix.sonic.sonicasset

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import com.sylatix.sonic.utils.FileDirUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

internal class StorageSonicAsset(private val context: Context) : SonicAsset() {
    /**
     * Fixed at construction, so a later change of FileDirUtils.sonicCue does not move this path.
     */
    private val sonicSoundFilePath: String = FileDirUtils.getSonicSoundFilePath(context)

    override fun calculateSonicSoundDuration(): String {
        var duration = "Unknown"
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(sonicSoundFilePath)
            // METADATA_KEY_DURATION gives milliseconds as text, e.g. "3500"; a missing key or any
            // exception leaves "Unknown".
            duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "Unknown"
        } catch (exception: Exception) {
            // the duration stays "Unknown"
        } finally {
            mediaMetadataRetriever.release()
        }
        return duration
    }

    override fun getBufferedReaderForAnimation(): BufferedReader =
        BufferedReader(FileReader(File(FileDirUtils.getSonicAssetAnimationFilePath(context))))

    override fun getBufferedReaderForPlayConfig(): BufferedReader =
        BufferedReader(FileReader(File(FileDirUtils.getSonicAssetPlayConfigFilePath(context))))

    override fun loadSoundAssets(soundPool: SoundPool): Int =
        soundPool.load(sonicSoundFilePath, /* priority = */ 1)

    companion object {
        private const val TAG = "StorageSonicAsset"
    }
}
