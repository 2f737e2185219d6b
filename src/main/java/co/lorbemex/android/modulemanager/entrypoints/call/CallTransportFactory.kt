package co.lorbemex.android.modulemanager.entrypoints.call

import android.content.Context
import co.lorbemex.android.modulemanager.common.call.CallAccessTokenFetcher
import co.lorbemex.android.modulemanager.entrypoints.log.Logger

/**
 * A factory to create [CallTransport]s.
 */
interface CallTransportFactory {
    /**
     * Returns the type of the call transport, such as which provider it is.
     */
    val transportType: String

    /**
     * Returns the version of the installed call module.
     */
    val transportVersion: String

    /**
     * Creates a [CallTransport] object
     */
    fun createCallTransport(
        context: Context,
        channelId: String?,
        attempts: Int,
        interval: Int,
        callTransportListener: CallTransportListener,
        callAccessTokenFetcher: CallAccessTokenFetcher,
        logger: Logger
    ): CallTransport
}
