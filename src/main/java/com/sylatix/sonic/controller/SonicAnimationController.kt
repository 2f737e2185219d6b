package com.sylatix.sonic.controller

import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import com.caverock.androidsvg.SVG
import com.sylatix.sonic.sonicasset.SonicAsset
import com.sylatix.sonic.widget.SonicView

/**
 * The animation part of a cue: prepare loads the asset's SVG frames and their durations; play shows them one after
 * another on a [SonicView], after the asset's animation delay.
 */
internal class SonicAnimationController {
    private val handler = Handler(Looper.getMainLooper())
    private var frames = SparseArray<SVG>()
    private var frameSizes = SparseArray<Long>()
    private var animationDelayInMillis = 0L

    /** Ready when every frame of the play config loaded; an unreadable asset or a missing frame is an error. */
    fun prepare(asset: SonicAsset, onReady: () -> Unit, onError: () -> Unit) {
        try {
            asset.setAnimationJsonFromFile()
            frames = asset.loadAnimationAssets()
            frameSizes = asset.getFrameSizes()
            animationDelayInMillis = asset.getAnimationDelayInMillis().toLong()
            if (frames.size() == 0 || frames.size() < asset.getNumberOfFrames()) {
                onError()
                return
            }
        } catch (e: Exception) {
            onError()
            return
        }
        onReady()
    }

    /** Frame i (key i of the frames) shows for the duration of "Frame_(i+1)"; played once the last one has shown. */
    fun play(view: SonicView, onPlayed: () -> Unit, onError: () -> Unit) {
        if (frames.size() == 0) {
            onError()
            return
        }
        var at = animationDelayInMillis
        for (index in 0 until frames.size()) {
            val frame = frames.valueAt(index)
            handler.postDelayed({ view.showFrame(frame) }, at)
            at += frameSizes.get(frames.keyAt(index) + 1, 0L)
        }
        handler.postDelayed({ onPlayed() }, at)
    }
}
