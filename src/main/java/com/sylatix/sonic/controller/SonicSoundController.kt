package com.sylatix.sonic.controller

import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import com.sylatix.sonic.sonicasset.SonicAsset

/**
 * The sound part of a cue: prepare loads the asset's sound into a [SoundPool] (ready once it has loaded); play
 * starts it after the asset's sound delay and reports it played when the sound's duration has passed.
 */
internal class SonicSoundController {
    private val handler = Handler(Looper.getMainLooper())
    private var soundPool: SoundPool? = null
    private var soundId = 0
    private var soundDelayInMillis = 0L
    private var durationInMillis = 0L

    fun prepareSound(asset: SonicAsset, onReady: () -> Unit, onError: () -> Unit) {
        try {
            soundDelayInMillis = asset.getSoundDelayInMillis().toLong()
            // A duration that can't be read ("Unknown") makes the sound an error.
            durationInMillis = asset.calculateSonicSoundDuration().toLong()
            soundPool?.release()
            val pool = SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                )
                .build()
            soundPool = pool
            pool.setOnLoadCompleteListener { _, _, status -> if (status == 0) onReady() else onError() }
            soundId = asset.loadSoundAssets(pool)
            if (soundId == 0) onError()
        } catch (e: Exception) {
            onError()
        }
    }

    fun play(onPlayed: () -> Unit, onError: () -> Unit) {
        val pool = soundPool
        if (pool == null) {
            onError()
            return
        }
        handler.postDelayed({
            // 0 is SoundPool's answer for a stream that did not start.
            if (pool.play(soundId, 1f, 1f, 1, 0, 1f) == 0) onError()
            else handler.postDelayed({ onPlayed() }, durationInMillis)
        }, soundDelayInMillis)
    }
}
