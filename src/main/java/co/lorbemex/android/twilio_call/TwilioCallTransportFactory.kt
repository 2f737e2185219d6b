/*
 * A singleton factory that the configurator registers for CallTransportFactory. It identifies
 * itself by a transport type string and the SDK version. It builds a separate TwilioCallTransport
 * for each call.
 */
package co.lorbemex.android.twilio_call

import android.content.Context
import co.lorbemex.android.modulemanager.common.call.CallAccessTokenFetcher
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransport
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportListener
import co.lorbemex.android.modulemanager.entrypoints.log.Logger
import com.twilio.voice.Voice

object TwilioCallTransportFactory : CallTransportFactory {

    override val transportType: String = "voip_provider_twilio"

    /**
     * Read from the SDK once, when the object is first initialized.
     */
    override val transportVersion: String = Voice.getVersion()

    override fun createCallTransport(
        context: Context,
        callKey: String?,
        callId: Int,
        requirements: Int,
        callTransportListener: CallTransportListener,
        callAccessTokenFetcher: CallAccessTokenFetcher,
        logger: Logger
    ): CallTransport {
        // Each call gets a fresh transport with its own connection and mute state.
        return TwilioCallTransport(context, callId, callTransportListener, callAccessTokenFetcher, logger)
    }
}
