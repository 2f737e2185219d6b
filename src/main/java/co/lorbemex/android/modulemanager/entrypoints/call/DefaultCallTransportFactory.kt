/*
 * Provides a singleton factory that builds the fallback DefaultCallTransport and identifies itself
 * by fixed type and version strings.
 */
package co.lorbemex.android.modulemanager.entrypoints.call

import android.content.Context
import co.lorbemex.android.modulemanager.common.call.CallAccessTokenFetcher
import co.lorbemex.android.modulemanager.entrypoints.log.Logger

internal object DefaultCallTransportFactory : CallTransportFactory {

    override val transportType = "default_call"

    override val transportVersion = "N/A"

    /**
     * Uses only logger. channelId, attempts, interval, the listener and the token fetcher are
     * ignored, so no state change is ever delivered. The return type is narrowed from
     * CallTransport.
     */
    override fun createCallTransport(
        context: Context,
        channelId: String?,
        attempts: Int,
        interval: Int,
        callTransportListener: CallTransportListener,
        callAccessTokenFetcher: CallAccessTokenFetcher,
        logger: Logger
    ): DefaultCallTransport = DefaultCallTransport(logger)
}
