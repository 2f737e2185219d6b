/*
 * Builds and manages the on-disk layout under the app's data directory: a sonic folder holding
 * analytics request files, the version config, and per-cue asset folders in an active tree and a
 * temp tree. Most asset paths end in the shared mutable sonicCue, so it must be set before any
 * per-cue path is built. Downloaded assets come in through storeAssetsInTempDir, which writes each
 * file and checks it by MD5; moveFromTempToActive then swaps the temp folder in as the active one,
 * and clearStoredData removes the active folder and its version preference. Several getters create
 * directories as a side effect.
 */
package com.sylatix.sonic.utils

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.math.BigInteger
import java.security.MessageDigest
import kotlin.text.Charsets

object FileDirUtils {
    /**
     * Current cue, used as the last folder segment of both asset trees; when it is null, string
     * concatenation puts the literal text null into the path.
     */
    var sonicCue : String? = null
    const val SLASH : String = "/"
    private const val MIX_PANEL_REQUEST_FILENAME = "mix-panel.json"
    private const val MIX_PANEL_REQUEST_TO_SYNC_FILENAME = "mix-panel-to-sync.json"
    private const val MIX_PANEL_REQUEST_FAILED_TO_SYNC_FILENAME = "Failed_MixPanelRequestToSync"
    const val SONIC_SDK_VERSION_CONFIG_FILENAME = "version_config.json"
    const val SONIC_SDK_ASSETS_PATH = "filepath"
    const val SONIC_SDK_ASSET_SOUND_FILENAME = "audio.mp3"
    const val SONIC_SDK_ASSET_ANIMATION_FILENAME = "animation.json"
    const val SONIC_SDK_ASSET_PLAY_CONFIG_FILENAME = "play_config.json"
    private const val SONIC_DIR_NAME = "sonic"
    private const val SONIC_ASSETS_ACTIVE = "sonic_assets_active"
    private const val SONIC_ASSETS_TEMP = "sonic_assets_temp"
    private const val ANIMATION_VERSION = "animation_version"
    private const val SONIC_SHARED_PREFERENCE = "SonicSharedPreferences"
    private const val MD5 = "MD5"

    fun deleteFile (filePath : String): Boolean {
        return File(filePath).delete()
    }

    fun renameFile (filePath : String, newNameFilePath : String): Boolean {
        return File(filePath).renameTo(File(newNameFilePath))
    }

    fun doFileExist (filePath : String): Boolean {
        return File(filePath).exists()
    }

    /**
     * Overwrites any existing file and returns false on IOException instead of throwing.
     */
    fun writeToFile (fileContents : String, filePath : String): Boolean {
        return try {
            val myWriter = BufferedWriter(FileWriter(File(filePath)))
            myWriter.write(fileContents)
            myWriter.close()
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Returns the text with its line breaks removed, because readLine strips them and the lines
     * are appended with no separator; returns null when the file is absent or reading throws.
     */
    fun readFromFile (filePath : String): String? {
        return try {
            val inputStream = File(filePath)
            if (inputStream.exists() || inputStream.isFile) {
                val stringBuilder = StringBuilder()
                val inputStreamReader = inputStream.inputStream()
                val reader = InputStreamReader(inputStreamReader)
                val bufferedReader = BufferedReader(reader)
                var receiveString: String? = ""
                while (bufferedReader.readLine().also { receiveString = it } != null) {
                    stringBuilder.append(receiveString)
                }

                bufferedReader.close()
                reader.close()
                inputStreamReader.close()
                stringBuilder.toString()
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getMixPanelRequestToSyncFilePath(context: Context): String =
        getSonicDirPath(context) + File.separatorChar + MIX_PANEL_REQUEST_TO_SYNC_FILENAME

    fun getMixPanelRequestFailedToSyncFilePath(context: Context): String =
        getSonicDirPath(context) + File.separatorChar + MIX_PANEL_REQUEST_FAILED_TO_SYNC_FILENAME

    fun getMixPanelRequestFilePath(context: Context): String =
        getSonicDirPath(context) + File.separatorChar + MIX_PANEL_REQUEST_FILENAME

    fun getSonicVersionConfigFilePath(context: Context): String =
        getSonicDirPath(context) + File.separatorChar + SONIC_SDK_VERSION_CONFIG_FILENAME

    /**
     * Creates sonic/sonic_assets_temp/<cue> on every call, so storeAssetsInTempDir can write into
     * it directly.
     */
    fun getSonicDirAssetTempPath(context: Context): String {
        val path =
            getSonicDirPath(context) + File.separatorChar + SONIC_ASSETS_TEMP +
                    File.separatorChar + sonicCue
        mkdirs(path)
        return path
    }

    /**
     * Getters ending in Active resolve the same path as their counterparts without the suffix, but
     * they go through getAssetsDirPath, which creates no directories; the others create the active
     * cue folder first.
     */
    fun getSonicSoundFilePathActive(context: Context): String =
        getAssetsDirPath(context) +
                File.separatorChar + SONIC_SDK_ASSET_SOUND_FILENAME

    fun getSonicSoundFilePath(context: Context): String =
        getSonicDirAssetsActivePath(context) +
                File.separatorChar + SONIC_SDK_ASSET_SOUND_FILENAME

    fun getSonicAssetAnimationFilePathActive(context: Context): String =
        getAssetsDirPath(context) +
                File.separatorChar + SONIC_SDK_ASSET_ANIMATION_FILENAME

    fun getSonicAssetAnimationFilePath(context: Context): String =
        getSonicDirAssetsActivePath(context) +
                File.separatorChar + SONIC_SDK_ASSET_ANIMATION_FILENAME

    fun getSonicAssetPlayConfigFilePathActive(context: Context): String =
        getAssetsDirPath(context) +
                File.separatorChar + SONIC_SDK_ASSET_PLAY_CONFIG_FILENAME

    fun getSonicAssetPlayConfigFilePath(context: Context): String =
        getSonicDirAssetsActivePath(context) +
                File.separatorChar + SONIC_SDK_ASSET_PLAY_CONFIG_FILENAME

    private fun mkdirs(path: String) {
        File(path).mkdirs()
    }

    /**
     * Every path getter passes through here, so each one also creates data/sonic if it is missing;
     * the result of mkdirs is ignored.
     */
    private fun getSonicDirPath(context: Context): String {
        val path = getDataDirAbsolutePath(context) + File.separatorChar + SONIC_DIR_NAME
        mkdirs(path)
        return path
    }

    private fun getSonicDirAssetsActivePath(context: Context): String {
        val path =
            getSonicDirPath(context) + File.separatorChar + SONIC_ASSETS_ACTIVE +
                    File.separatorChar + sonicCue
        mkdirs(path)
        return path
    }

    //used only in active status to derive the assets folder name
    private fun getAssetsDirPath(context: Context):String {
        val path = getSonicDirPath(context) + File.separatorChar +
                SONIC_ASSETS_ACTIVE + File.separatorChar + sonicCue
        return path
    }

    private fun getDataDirAbsolutePath(context: Context): String =
        getDataDir(context).absolutePath

    /**
     * Uses applicationInfo.dataDir, the app's root private directory, rather than a subfolder such
     * as filesDir.
     */
    private fun getDataDir(context: Context): File {
        val dataDirPath = context.applicationInfo.dataDir
        mkdirs(dataDirPath)
        return File(dataDirPath)
    }

    /**
     * Parses the JSON and rewrites it pretty-printed into data/sonic/<fileName>; malformed JSON
     * makes JsonParser throw before the file is opened, and write errors reach the caller.
     */
    fun storeVersionConfigFile(jsonString: String, fileName: String, context: Context) {
        val dataDirFile = getDataDir(context)
        val sonicDirFile = File(dataDirFile.absolutePath, SONIC_DIR_NAME)
        sonicDirFile.mkdir()
        val innerFile = File(sonicDirFile.absolutePath, fileName)

        val je: JsonElement = JsonParser.parseString(jsonString) // to pretty print your gson

        val gson = GsonBuilder().setPrettyPrinting().create()
        val prettyJsonString: String = gson.toJson(je)

        val myWriter = BufferedWriter(FileWriter(innerFile))
        myWriter.write(prettyJsonString)
        myWriter.close()
    }

    /**
     * Writes the response as UTF-8 bytes into the temp cue folder, then hashes both the in-memory
     * bytes and the file read back. Returns true only when the two MD5 strings match, so a short
     * or failed write is reported as false.
     */
    fun storeAssetsInTempDir(response: String, fileName: String, context: Context): Boolean {
        val path = getSonicDirAssetTempPath(context)
        val myFile = File(path, "$fileName")
        myFile.createNewFile()
        BufferedOutputStream(FileOutputStream(myFile)).also {
            it.write(response.toByteArray(charset = Charsets.UTF_8))
            it.close()
        }
        val byteStream: InputStream = ByteArrayInputStream(response.toByteArray(charset = Charsets.UTF_8))
        val downloadChecksum: String = calculateChecksum(byteStream) ?: ""
        val storedChecksum = getFileCheckSum(myFile.absolutePath)

        return downloadChecksum == storedChecksum
    }

    /**
     * Deletes the active folder for the current cue and removes the animation_version_<cue>
     * preference; the removal is applied asynchronously.
     */
    internal fun clearStoredData(context: Context) {
        val pref = context.getSharedPreferences(SONIC_SHARED_PREFERENCE, 0)
        val activeSonicAssetsFile = File(getSonicDirAssetsActivePath(context))
        if (activeSonicAssetsFile.exists()) {
            activeSonicAssetsFile.deleteRecursively()
        }
        val animationVersionKey = ANIMATION_VERSION +"_"+ sonicCue
        pref.edit().remove(animationVersionKey).apply()
    }

    /**
     * Building both paths creates both folders; the active one is then deleted so that renameTo
     * has a free target. If the rename fails, the method returns false and the old active assets
     * are already gone.
     */
    fun moveFromTempToActive(context: Context): Boolean {
        val activeSonicAssetsFile = File(getSonicDirAssetsActivePath(context))
        val tempSonicAssetsFile = File(getSonicDirAssetTempPath(context))
        if (activeSonicAssetsFile.exists()) {
            activeSonicAssetsFile.deleteRecursively()
        }
        return tempSonicAssetsFile.renameTo(activeSonicAssetsFile)
    }

    /**
     * Feeds the stream into an MD5 digest in 8 KB blocks and returns 32 lowercase hex characters;
     * the stream is not closed here.
     */
    private fun calculateChecksum(byteStream: InputStream) : String? {
        try {
            val digest: MessageDigest = MessageDigest.getInstance(MD5)
            val byteArray = ByteArray(8192)
            var byteCount: Int
            while (byteStream.read(byteArray).also { byteCount = it } != -1) {
                digest.update(byteArray, 0, byteCount)
            }
            val md5Bytes: ByteArray = digest.digest()
            // BigInteger drops leading zero digits, so a digest starting with 0x0f gives 31 hex
            // characters; %32s left-pads them with a space, and replace turns that space into 0.
            return StringBuilder(String.format("%32s", BigInteger(1, md5Bytes).toString(16)))
                .toString().replace(' ', '0')
        } catch (e: IOException) {
        }
        // Reached only after an IOException from read.
        return null
    }

    /**
     * Returns null when the file cannot be opened.
     */
    private fun getFileCheckSum(filePath: String): String? {
        return try {
            val fileInStream = FileInputStream(filePath)
            val checkSum = calculateChecksum(fileInStream)
            fileInStream.close()
            checkSum
        } catch (e: IOException) {
            null
        }
    }
}
