/*
 * Declares a cobrowse API whose members all have default bodies: the methods do nothing, isEnabled
 * is false and sessionState is INACTIVE. An implementation overrides only what it supports.
 * Callers use the companion object, which delegates each member to one instance taken from
 * EntryPointFactory on first use. createSession takes a state listener plus callbacks for
 * activation, remote-control and full-device requests, and the three grant methods each take a
 * Boolean.
 */
package co.lorbemex.android.modulemanager.entrypoints.cobrowse

import android.app.Application
import co.lorbemex.android.modulemanager.EntryPointFactory

interface Cobrowse {
    /**
     * Optional callbacks default to empty lambdas, so a caller can pass only the application,
     * custom data and listener.
     */
    fun createSession(
        application: Application,
        customData: Map<String, String?>,
        sessionStateListener: SessionStateListener,
        onSessionActivationRequest: () -> Unit = {},
        onSessionRemoteControlRequest: () -> Unit = {},
        onSessionCreated: (UJETSessionID: String) -> Unit = {},
        onSessionCreationError: (error: Error) -> Unit = {},
        onSessionFullDeviceRequest: () -> Unit = {}
    ) {}

    fun grantActivateSessionRequest(granted: Boolean) {}

    fun grantRemoteControlRequest(granted: Boolean) {}

    fun grantFullDeviceRequest(granted: Boolean) {}

    fun stopSession(callback: (error: Error?) -> Unit) {}

    val isEnabled: Boolean
        get() = false

    val sessionState: State
        get() = State.INACTIVE

    enum class State {
        INACTIVE,
        PENDING,
        ACTIVE,
    }

    interface SessionStateListener {
        fun onSessionStateUpdated(state: State)
    }

    /**
     * Forwards every call to the entry point provided by [EntryPointFactory], resolved lazily.
     */
    companion object : Cobrowse {

        /**
         * Overrides nothing, so it keeps every interface default: a no-op that reports disabled
         * and INACTIVE.
         */
        internal val defaultImplementation = object : Cobrowse {}

        /**
         * Default lazy is synchronized, so the factory runs at most once even with concurrent
         * first access. If it throws, the next access retries.
         */
        private val instance: Cobrowse by lazy {
            EntryPointFactory.provideEntryPoint(Cobrowse::class.java)
        }

        /**
         * An override cannot redeclare default values, so the interface's empty-lambda defaults
         * still apply when callers omit callbacks.
         */
        override fun createSession(
            application: Application,
            customData: Map<String, String?>,
            sessionStateListener: SessionStateListener,
            onSessionActivationRequest: () -> Unit,
            onSessionRemoteControlRequest: () -> Unit,
            onSessionCreated: (UJETSessionID: String) -> Unit,
            onSessionCreationError: (error: Error) -> Unit,
            onSessionFullDeviceRequest: () -> Unit
        ) {
            instance.createSession(
                application,
                customData,
                sessionStateListener,
                onSessionActivationRequest,
                onSessionRemoteControlRequest,
                onSessionCreated,
                onSessionCreationError,
                onSessionFullDeviceRequest
            )
        }

        /**
         * Read through on each access rather than cached, so it follows the current state of
         * instance.
         */
        override val sessionState: State
            get() = instance.sessionState

        override fun grantActivateSessionRequest(granted: Boolean) {
            instance.grantActivateSessionRequest(granted)
        }

        override fun grantFullDeviceRequest(granted: Boolean) {
            instance.grantFullDeviceRequest(granted)
        }

        override fun grantRemoteControlRequest(granted: Boolean) {
            instance.grantRemoteControlRequest(granted)
        }

        override val isEnabled: Boolean
            get() = instance.isEnabled

        override fun stopSession(callback: (error: Error?) -> Unit) {
            instance.stopSession(callback)
        }
    }
}
