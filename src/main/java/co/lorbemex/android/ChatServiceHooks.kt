package co.lorbemex.android

/**
 * The chat service tells whoever set [callback] that it stopped (chat closed, ended, refused or
 * failed); the service clears the callback when it is destroyed.
 */
object ChatServiceHooks {
    @Volatile
    var callback: (() -> Unit)? = null

    fun onServiceStopped() {
        callback?.invoke()
    }
}
