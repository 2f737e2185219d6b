package io.mitavik.api.config

import android.content.Context

/**
 * A network config whose backend environment can be switched at run time (the developer options'
 * URL switcher). The choice is kept, so it holds after the app restarts.
 */
interface DebuggableNetworkConfig {
    fun setEnvironment(context: Context, networkEnvironment: NetworkEnvironment)
}
