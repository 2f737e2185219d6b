/*
 * Defines a file-private string constant TAG; JvmName sets the generated JVM class name.
 */
@file:JvmName("SonicAssetDownloadManagerKt")

package com.sylatix.sonic.sonicasset

private const val TAG = "AssetDownloadManager"
