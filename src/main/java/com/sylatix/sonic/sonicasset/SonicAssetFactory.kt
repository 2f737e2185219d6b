package com.sylatix.sonic.sonicasset

import android.content.Context
import java.io.File
import kotlin.jvm.JvmStatic

/**
 * Sonic Asset Factory which will call the correct implementation
 */
class SonicAssetFactory {
    companion object {
        /**
         * @param fileName name of the sound file
         * @param context  [Context] object
         */
        @JvmStatic
        fun createSonicAsset(fileName: String, context: Context): SonicAsset =
            if (File(fileName).exists())
                StorageSonicAsset(context)
            else
                DefaultSonicAsset(context)
    }
}
