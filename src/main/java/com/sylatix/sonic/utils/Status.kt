package com.sylatix.sonic.utils

/** The state of one part (sound or animation) of a sonic cue. */
enum class Status {
    NOT_READY,
    READY,
    PLAYED,
    ERROR,
    NOT_REQUIRED,
}
