package co.lorbemex.android

/**
 * A connect_call push for the call with this id ([state]): the call service validates or reloads
 * that call.
 */
class CallStateChange(callId: Int) : BaseState(callId, 0)
