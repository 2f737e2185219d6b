package co.lorbemex.android

import android.content.Context

/**
 * Supplies the application context of a view container when invoked.
 */
class ApplicationContextLambda(val host: ViewContainer) : () -> Context?
{
    /**
     * Resolved on each call, so it follows the host's current context and may return null.
     */
    override fun invoke(): Context? = host.context.applicationContext
}
