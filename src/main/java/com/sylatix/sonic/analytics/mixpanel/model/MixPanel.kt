package com.sylatix.sonic.analytics.mixpanel.model

/** One analytics record (a merchant and cue's counters), stored in the analytics file and uploaded. */
data class MixPanel(
    val properties: Properties,
)
