/*
 * Holds a configuration read from JSON via Gson annotations: a list of SDK version strings, cue
 * configs keyed by string, and analytics settings.
 */
package com.sylatix.sonic.model

import com.google.gson.annotations.SerializedName

data class VersionConfig(
    @SerializedName("sdk_versions")
    val sdkVersionList: List<String>,
    @SerializedName("cues")
    val cuesMap: Map<String, CueConfig>,
    @SerializedName("analytics")
    val analytics: Analytics,
)
