/*
 * Declares a BaseState built from a cached value with a fixed second argument of 0.
 */
package co.lorbemex.android

class CallStatusCall internal constructor(cachedValue: Int, callStatus: CallStatus) :
    BaseState(cachedValue, 0)
