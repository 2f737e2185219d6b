package co.lorbemex.android

/** The call-waiting audible messages, as the fetch use case names them. */
typealias AudibleMessages = CallWaitingResponse
