package com.mitavik.android.client

import com.mitavik.android.R

/** The styleable attribute arrays that the sessions views read (res/values/attrs_sessions.xml). */
object StyleableIds {
    @JvmField val ReadyToLeaveView: IntArray = R.styleable.ReadyToLeaveView
    @JvmField val QRCodeView: IntArray = R.styleable.QRCodeView
    @JvmField val NeedHelpView: IntArray = R.styleable.NeedHelpView
}
