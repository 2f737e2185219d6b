package com.sylatix.sonic.model

import com.google.gson.annotations.SerializedName

/** The analytics settings of the remote version config: on or off, the sync frequency letter(s), the upload URL. */
data class Analytics(
    @SerializedName("enable")
    val enable: Boolean,
    @SerializedName("frequency")
    val frequency: String,
    @SerializedName("url")
    val url: String,
)
