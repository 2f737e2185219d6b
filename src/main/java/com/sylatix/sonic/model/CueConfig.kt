package com.sylatix.sonic.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/** One cue of the remote version config: its asset version and the folder its assets are under. */
data class CueConfig(
    @SerializedName("version")
    val version: String,
    @SerializedName("filepath")
    val filePath: String,
) {
    /** The cue as the download manager reads it ("version", "filepath"). */
    fun getJSONObject(): JSONObject = JSONObject().put("version", version).put("filepath", filePath)
}
