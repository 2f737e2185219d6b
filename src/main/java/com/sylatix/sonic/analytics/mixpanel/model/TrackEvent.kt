package com.sylatix.sonic.analytics.mixpanel.model

import com.sylatix.sonic.controller.SonicType

/** One play of a cue, as counted into the analytics: its type, result code, cue, and the device's volume. */
data class TrackEvent(
    val sonicType: SonicType,
    val statusCode: Int,
    val cueName: String,
    val cueVersion: String,
    val volumeLevel: Int,
)
