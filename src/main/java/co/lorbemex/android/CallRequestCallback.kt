package co.lorbemex.android

/** The answer to a call request: the created (or fetched) call. */
typealias CallRequestCallback = ResponseCallback<Call2>
