package co.lorbemex.android

import android.content.Context

/**
 * Supplies the application context of a view container when invoked.
 */
class ApplicationContextLambda(val host: ViewContainer) : () -> Context
{
    /**
     * Resolved on each call, from the host's activity.
     */
    override fun invoke(): Context = host.activity.applicationContext
}
