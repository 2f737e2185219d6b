// Stand-in for Twilio Conversations' internal CallbackListenerForwarder (the Android SDK is not served): hands a
// result or an error to the caller's listener on the main looper, where the SDK delivers its callbacks.
package com.twilio.conversations.internal

import android.os.Handler
import android.os.Looper
import com.twilio.conversations.CallbackListener
import com.twilio.util.ErrorInfo

class CallbackListenerForwarder<T>(private val listener: CallbackListener<T>) : CallbackListener<T> {
    private val main = Handler(Looper.getMainLooper())

    override fun onSuccess(result: T) {
        main.post { listener.onSuccess(result) }
    }

    override fun onError(errorInfo: ErrorInfo) {
        main.post { listener.onError(errorInfo) }
    }
}
