package com.sylatix.sonic.listeners

/** Answered once by SonicController.play: 800 when the cue played, else an error code (904–908). */
interface OnCompleteListener {
    fun onComplete(status: Int)
}
