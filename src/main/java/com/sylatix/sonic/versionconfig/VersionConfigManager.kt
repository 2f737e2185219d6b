package com.sylatix.sonic.versionconfig

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sylatix.sonic.model.VersionConfig
import com.sylatix.sonic.network.NetworkManager
import com.sylatix.sonic.utils.FileDirUtils
import java.io.File

/**
 * The remote version config (which SDK versions take which cue assets, and the analytics settings): fetched from
 * the CDN and kept in the SDK's folder, and read back from there.
 */
internal class VersionConfigManager(private val context: Context) {

    /** The version config last read or fetched; empty until then. */
    var versionConfigList: List<VersionConfig> = emptyList()
        private set

    interface VersionConfigCallback {
        fun onDownloadCompleted(versionConfig: List<VersionConfig>)
    }

    /** The entries of a version config file: an array of entries, or a single one. */
    private fun parse(json: String): List<VersionConfig> {
        val element = JsonParser.parseString(json)
        val gson = Gson()
        return if (element.isJsonArray) element.asJsonArray.map { gson.fromJson(it, VersionConfig::class.java) }
        else listOf(gson.fromJson(element, VersionConfig::class.java))
    }

    /**
     * Fetches the config at [url]; once it has arrived it is stored and handed to [callback] (on the main thread).
     * A failed fetch tells the callback nothing.
     */
    fun getVersionConfig(url: String, callback: VersionConfigCallback) {
        NetworkManager.getRequest(url, object : NetworkManager.RequestCallback {
            override fun onSuccess(response: String) {
                try {
                    versionConfigList = parse(response)
                    FileDirUtils.storeVersionConfigFile(response, FileDirUtils.SONIC_SDK_VERSION_CONFIG_FILENAME, context)
                } catch (e: Exception) {
                    return
                }
                callback.onDownloadCompleted(versionConfigList)
            }

            override fun onError(error: String) {
            }
        })
    }

    /**
     * Reads the stored config, if one was fetched before (none is the first time). A stored file that is not a
     * version config throws.
     */
    fun readFromStoredVersionConfigFile() {
        val path = FileDirUtils.getSonicVersionConfigFilePath(context)
        if (!File(path).exists()) return
        versionConfigList = parse(FileDirUtils.readFromFile(path) ?: return)
    }
}
