/*
 * A BaseStatus holding the given topImage, always with 0 as the second argument.
 */
package co.lorbemex.android

class CallStatusState(topImage: Int, callStatus: CallStatus) : BaseStatus(topImage, 0)
