package com.sylatix.sonic.observers

/** What the analytics file's worker is doing, published to the file's listeners. */
enum class ThreadStatus {
    NOT_INITIALIZED,
    OPERATION_IN_PROGRESS,
    INITIALIZED,
    READY_FOR_SYNC,
}
