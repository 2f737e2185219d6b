/*
 * Fetches the remote version config. When the cue's assets need updating for this SDK version, it
 * marks an upgrade as found and starts the asset download.
 */
package com.sylatix.sonic.sonicasset

import android.content.Context
import com.sylatix.sonic.model.VersionConfig
import com.sylatix.sonic.versionconfig.VersionConfigManager

internal class SonicUpgradeManager(private val context: Context) {
    private val remoteConfigUrl = "https://cdn.example/assets/"
    private val sonicSdkVersionConfigFilename = "version_config.json"
    private var sonicCue: String = ""
    var remoteUpgradeFound = false
    val sonicAssetDownloadManager = SonicAssetDownloadManager(context)
    val versionConfigManager = VersionConfigManager(context)

    internal fun checkAndUpdateRemoteUpgrade(cue: String) {

        sonicCue = cue

        val versionConfigUrl = "$remoteConfigUrl$sonicSdkVersionConfigFilename"

        versionConfigManager.getVersionConfig(versionConfigUrl, object : VersionConfigManager.VersionConfigCallback {
            override fun onDownloadCompleted(versionConfig: List<VersionConfig>) {
                // The SDK version compared against the config is a fixed string here.
                // remoteUpgradeFound only ever changes from false to true, and nothing in this
                // class resets it.
                if (sonicAssetDownloadManager.checkForDownload("1.4.0", cue, versionConfig)) {
                    remoteUpgradeFound = true
                    sonicAssetDownloadManager.downloadAssetsInParallel()
                }
            }
        })
    }
}
