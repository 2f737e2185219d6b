package com.sylatix.sonic.model

import com.google.gson.annotations.SerializedName as JsonName

data class VersionConfig(
    @JsonName("sdk_versions")
    val sdkVersionList: List<String>,
    @JsonName("cues")
    val cuesMap: Map<String, CueConfig>,
    @JsonName("analytics")
    val analytics: Analytics,
)
