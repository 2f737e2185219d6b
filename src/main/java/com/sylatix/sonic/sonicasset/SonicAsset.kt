package com.sylatix.sonic.sonicasset

import android.media.SoundPool
import android.util.SparseArray
import com.caverock.androidsvg.SVG
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.math.roundToLong
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class SonicAsset {
    private lateinit var animationJson: JSONArray
    private lateinit var playConfigJson: JSONObject

    /**
     * Lines are joined without separators, which keeps JSON valid since newlines are only
     * whitespace. A read error yields whatever text was read before it.
     */
    private fun getJSONString(bufferedReader: BufferedReader): String =
        StringBuilder().apply {
            try {
                var line: String?
                while (true) {
                    line = bufferedReader.readLine()
                    if (line != null)
                        append(line)
                    else {
                        break
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }.toString()

    /**
     * Get Animation Delay from Play Config File
     *
     * @return animation delay in milliseconds
     */
    fun getAnimationDelayInMillis(): Int {
        // Requires setPlayConfigFromFile to have run first, else the lateinit property throws.
        return playConfigJson.getInt(ANIMATION_DELAY)
    }

    /**
     * Creates a Sparse array containing the animations where
     * Key : Frame number
     * Value : Svg object for the frame file
     */
    fun loadAnimationAssets(): SparseArray<SVG> {
        // Requires setAnimationJsonFromFile to have run first. Keys are 0-based frame indices.
        val animationSparseArray = SparseArray<SVG>().apply {
            for (i in 0 until animationJson.length()) {
                try {
                    put(i, SVG.getFromString(animationJson.getString(i)))
                } catch (ex: IOException) {
                    // The first frame that fails to parse ends loading, so only the frames before
                    // it are kept.
                    break
                }
            }
        }

        return animationSparseArray
    }

    /**
     * Creates an array of frame number to
     * frame duration
     */
    fun getFrameSizes(): SparseArray<Long> {
        // Keys are 1-based here, unlike the 0-based keys of loadAnimationAssets.
        val frameSizeArray = SparseArray<Long>()
        val jsonObject = playConfigJson.getJSONObject(FRAME_TIME)

        for (index in 0 until jsonObject.length()) {
            // Frame names must run contiguously from Frame_1 to Frame_n, where n is the object
            // size; a gap throws JSONException. Durations are rounded, so 33.5 becomes 34.
            frameSizeArray.put(index + 1, jsonObject.getDouble("$SVG_PREFIX${index + 1}").roundToLong())
        }

        return frameSizeArray
    }

    /**
     * Get Number of Frames from Play Config File
     *
     * @return total no of frames
     */
    fun getNumberOfFrames(): Int {
        return playConfigJson.getInt(TOTAL_FRAMES)
    }

    /**
     * Get Sound Delay from Play Config File
     *
     * @return sound delay in milliseconds
     */
    fun getSoundDelayInMillis(): Int {
        return playConfigJson.getInt(SOUND_DELAY)
    }

    /**
     * Retrieves [animationJson.json] containing an array of SVG frames.
     * Calls [getJSONString] to retrieve a String containing the [animationJson.json].
     * Proceeds to create a JSONArray from the String
     */
    @Throws(JSONException::class, FileNotFoundException::class)
    fun setAnimationJsonFromFile() {
        animationJson = JSONArray(getJSONString(getBufferedReaderForAnimation()))
    }

    /**
     * Retrieves [play_config.json].
     * Calls [getJSONString] to retrieve a String containing the [play_config.json]
     * Proceeds to create a JSONObject from the String
     */
    @Throws(JSONException::class, FileNotFoundException::class)
    fun setPlayConfigFromFile() {
        playConfigJson = JSONObject(getJSONString(getBufferedReaderForPlayConfig()))
    }

    /**
     * Loads the required assets into [SoundPool] object
     *
     * @param soundPool [SoundPool] object
     *
     * @return sound id
     */
    abstract fun loadSoundAssets(soundPool: SoundPool): Int

    /**
     * Get [BufferedReader] to JSON file for Animation
     *
     * @return [BufferedReader] object
     */
    @Throws(FileNotFoundException::class)
    abstract fun getBufferedReaderForAnimation(): BufferedReader

    /**
     * Get [BufferedReader] to JSON file for Play Config
     *
     * @return [BufferedReader] object
     */
    @Throws(FileNotFoundException::class)
    abstract fun getBufferedReaderForPlayConfig(): BufferedReader

    /**
     * Implement this method to calculate total duration of sound file
     *
     * @return duration of sound calculated
     */
    @Throws(IOException::class)
    abstract fun calculateSonicSoundDuration(): String

    companion object {
        private const val ANIMATION_DELAY = "animationDelayInMillis"
        private const val TOTAL_FRAMES = "totalFrames"
        private const val FRAME_TIME = "frameTime"
        private const val SVG_PREFIX = "Frame_"
        private const val SOUND_DELAY = "soundDelayInMillis"
    }
}
