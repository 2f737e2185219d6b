package com.sylatix.sonic.controller

/** What a sonic cue plays: sound and animation together, or only one of them. */
enum class SonicType {
    SOUND_AND_ANIMATION,
    SOUND_ONLY,
    ANIMATION_ONLY,
}
