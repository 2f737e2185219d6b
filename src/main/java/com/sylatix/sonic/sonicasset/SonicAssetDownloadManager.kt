/*
 * Decides whether a cue's remote animation assets differ from the version recorded locally and, if
 * they do, fetches them. checkForDownload must run first, because it stores the cue, the cue's
 * JSON and the relative asset path that downloadAssetsInParallel builds its URLs from. Files are
 * downloaded into a temp directory and moved to the active one only when all three succeed. After
 * a successful move, assetDownloadCompleted is set and the new version is saved to shared
 * preferences.
 */
package com.sylatix.sonic.sonicasset

import android.content.Context
import com.sylatix.sonic.model.VersionConfig
import com.sylatix.sonic.network.NetworkManager
import com.sylatix.sonic.utils.FileDirUtils
import com.sylatix.sonic.utils.SharedPreferenceUtils
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class SonicAssetDownloadManager(private val context: Context) {

    private val remoteConfigUrl = "https://cdn.example/assets/"

    private val sonicSdkAssetAnimationFileName = "animation.json"
    private val sonicSdkAssetSoundFileName = "audio.mp3"
    private val sonicSdkAssetPlayConfigFileName = "play_config.json"
    private val slash = "/"

    private val sonicSdkAssetsPath = "filepath"
    /**
     * Taken from the cue JSON's path key; it stays empty when the cue is unknown, so the URLs then
     * point straight under the base directory.
     */
    private var sonicAssetRelativePath = ""

    private lateinit var sonicCue: String
    internal var isValidCueName = false

    internal var cueJsonObject: JSONObject = JSONObject()

    /**
     * Written from a background coroutine; Volatile makes the new value visible to other threads.
     */
    @Volatile
    internal var assetDownloadCompleted = false

    internal fun checkForDownload(sdkVersion: String, clientCue: String, versionConfigList: List<VersionConfig>): Boolean {
        sonicCue = clientCue
        var isDownloadRequired = false

        if (versionConfigList.isEmpty()) {
            return isDownloadRequired
        }

        for (version: VersionConfig in versionConfigList) {
            // Only the first config entry that lists this SDK version is used; the break below
            // ends the scan even when the cue is missing from that entry.
            if (version.sdkVersionList.contains(sdkVersion)) {
                isValidCueName = version.cuesMap.keys.contains(clientCue)
                val sonicCueJson: JSONObject? = version.cuesMap[clientCue]?.getJSONObject()
                val currentVersion = SharedPreferenceUtils(context).getExistingAnimationVersion(clientCue)

                if (sonicCueJson != null) {
                    cueJsonObject = sonicCueJson
                    // A download is needed when no version is stored yet or the stored one
                    // differs, for example stored 2 and remote 3. A remote 1 against a stored 2
                    // also triggers it, since only equality is checked.
                    isDownloadRequired = currentVersion.isEmpty() || currentVersion != sonicCueJson.getString(animationVersion)
                }

                sonicAssetRelativePath = sonicCueJson?.getString(sonicSdkAssetsPath) ?: ""

                // Analytics settings from the matching entry are saved whether or not a download
                // is needed; only the first frequency value is used.
                version.analytics?.run {
                    SharedPreferenceUtils(context).run {
                        setIsAnalyticsEnabled(enable)
                        analyticsFrequency = frequency[0]
                        analyticsUrl = url
                    }
                }

                break
            }
        }
        return isDownloadRequired
    }

    /**
     * This API is to download all assets required by Sonic SDK, one after another.
     * These assets include animation.json file, play_config.json and audio file.
     * Once all assets are downloaded successfully, they will be moved to an "active" folder.
     */
    internal fun downloadAssetsInParallel() {
        val animationFileDownloadURL = remoteConfigUrl + sonicAssetRelativePath + slash + sonicSdkAssetAnimationFileName
        val audioFileDownloadURL = remoteConfigUrl + sonicAssetRelativePath + slash + sonicSdkAssetSoundFileName
        val playConfigFileDownloadURL = remoteConfigUrl + sonicAssetRelativePath + slash + sonicSdkAssetPlayConfigFileName

        val tempSonicPath = FileDirUtils.getSonicDirAssetTempPath(context)

        val animationJsonFile = File(tempSonicPath, sonicSdkAssetAnimationFileName)
        // Creates empty target files in the temp directory before downloading; files that already
        // exist are left in place.
        animationJsonFile.createNewFile()

        val audioFile = File(tempSonicPath, sonicSdkAssetSoundFileName)
        audioFile.createNewFile()

        val playConfigFile = File(tempSonicPath, sonicSdkAssetPlayConfigFileName)
        playConfigFile.createNewFile()

        // All three downloads run inside one coroutine, so this method returns at once, before any
        // file has been fetched.
        GlobalScope.launch {
            val animationAssetResult = NetworkManager.downloadFile(animationFileDownloadURL, animationJsonFile)

            val audioFileDownloadResult = NetworkManager.downloadFile(audioFileDownloadURL, audioFile)

            val playConfigFileDownloadResult = NetworkManager.downloadFile(playConfigFileDownloadURL, playConfigFile)

            if (animationAssetResult && audioFileDownloadResult && playConfigFileDownloadResult) {
                // Stays false if any download or the move fails; nothing is retried here.
                assetDownloadCompleted = FileDirUtils.moveFromTempToActive(context)

                if (assetDownloadCompleted) {
                    val currentVersion: String = cueJsonObject.optString(animationVersion, "") ?: ""
                    SharedPreferenceUtils(context).setLocalAnimationVersion(currentVersion, sonicCue)
                }
            }
        }
    }

    companion object {
        private const val animationVersion = "version"
    }
}
