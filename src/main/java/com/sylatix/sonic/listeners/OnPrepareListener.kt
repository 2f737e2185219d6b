package com.sylatix.sonic.listeners

/** Answered once by SonicController.prepare: 800 when the cue is ready, else an error code (901–903). */
interface OnPrepareListener {
    fun onPrepared(status: Int)
}
